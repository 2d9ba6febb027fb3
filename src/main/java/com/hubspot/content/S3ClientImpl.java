/*
 * Adapts the callback-style S3HttpClient to CompletableFuture. Each request passes a
 * CompletableHandler as its response callback. Once the response arrives, handleResponse attaches
 * body and exception handlers and builds the S3Response on a dedicated pool sized by numThreads.
 * close shuts down both the HTTP client and that pool.
 */
package com.hubspot.content;

import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpClientResponse;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class S3ClientImpl implements S3Client {
  private static final Logger LOGGER = LoggerFactory.getLogger(S3ClientImpl.class);

  private final S3HttpClient httpClient;
  private final ExecutorService executorService;

  public S3ClientImpl(S3HttpClient httpClient, String namespace, int numThreads) {
    this.httpClient = httpClient;
    // Core and maximum sizes are equal, so the pool has a fixed size. The threads are daemons so
    // they do not keep the JVM alive, and the namespace in the name tells pools apart in thread
    // dumps.
    this.executorService = ThreadPoolFactory.newBuilder(String.format("hubspot-s3-repsonse-handler-%s", namespace))
        .setMaxPoolSize(numThreads)
        .setCorePoolSize(numThreads)
        .setDaemon(true)
        .build();
  }

  @Override
  public CompletableFuture<S3Response> putObject(String bucket, String filename, byte[] content) {
    // This future completes when the HTTP client calls the handler with the response.
    CompletableHandler<HttpClientResponse> responseHandler = new CompletableHandler<>();
    httpClient.put(bucket, filename, Buffer.buffer(content), responseHandler);
    return handleResponse(responseHandler);
  }

  @Override
  public CompletableFuture<S3Response> getObject(String bucket, String filename) {
    CompletableHandler<HttpClientResponse> responseHandler = new CompletableHandler<>();
    httpClient.get(bucket, filename, responseHandler);
    return handleResponse(responseHandler);
  }

  private CompletableFuture<S3Response> handleResponse(CompletableFuture<HttpClientResponse> responseFuture) {
    CompletableHandler<Throwable> exceptionHandler = new CompletableHandler<>();
    CompletableHandler<Buffer> bodyHandler = new CompletableHandler<>();

    // The handlers are attached inside thenCompose, so they exist only after the response object
    // arrives. ResponseFuture then settles on the full body or on the first stream error.
    // thenApplyAsync moves S3Response construction off the callback thread onto executorService.
    final CompletableFuture<S3Response> future = responseFuture.thenCompose(response -> {
      response.exceptionHandler(exceptionHandler);
      response.bodyHandler(bodyHandler);
      return new ResponseFuture<>(bodyHandler, exceptionHandler)
          .thenApplyAsync(buffer -> new S3Response(response, buffer), executorService);
    });

    // The logging stage is added only when debug is enabled. whenComplete passes the original
    // result or exception through unchanged, so callers see the same outcome either way.
    if (LOGGER.isDebugEnabled()) {
      return future.whenComplete((s3Response, throwable) -> {
        if (throwable != null) {
          LOGGER.debug("Got exception handling S3 request!", throwable);
        }

        if (s3Response != null) {
          LOGGER.debug("Got response from S3: {}", s3Response);
        }
      });
    }

    return future;
  }

  @Override
  public void close() throws IOException {
    this.httpClient.close();
    // shutdown lets queued conversions finish but rejects new ones, so requests still in flight
    // after close can fail at the thenApplyAsync step.
    this.executorService.shutdown();
  }
}
