/*
 * Asynchronous storage access by bucket and key, in which each future completes with an
 * S3Response; the client is Closeable, so the owner should close it.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.util.concurrent.CompletableFuture;

public interface S3Client extends Closeable, AutoCloseable {
  CompletableFuture<S3Response> putObject(String bucket, String key, byte[] content);

  CompletableFuture<S3Response> getObject(String bucket, String key);
}
