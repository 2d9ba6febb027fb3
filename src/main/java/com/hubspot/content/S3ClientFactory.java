/*
 * Reads per-namespace AWS settings from ConfigSource and builds an S3ClientImpl over an
 * S3HttpClient. Each setting is read under a namespaced key, with a shared aws-level key passed as
 * the fallback name.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.base.Joiner;

@Singleton
class S3ClientFactory {
  private static final String ACCESS_KEY_NAME = "aws.key";
  private static final String SECRET_KEY_NAME = "aws.secret";
  private static final String ENDPOINT_NAME = "aws.endpoint";
  private static final String NUM_THREADS_NAME = "aws.numThreads";
  private static final Joiner DOT_JOINER = Joiner.on(".");

  private final ConfigSource configProvider;

  @Inject
  public S3ClientFactory(ConfigSource configProvider) {
    this.configProvider = configProvider;
  }

  public S3Client createClient(String namespace) {
    // For namespace "images", this reads "aws.images.key" and passes "aws.key" as the fallback;
    // the secret, endpoint and thread count follow the same pattern.
    String accessKey = configProvider.getStringWithFallback(buildKey(namespace, "key"), ACCESS_KEY_NAME);
    String secretKey = configProvider.getStringWithFallback(buildKey(namespace, "secret"), SECRET_KEY_NAME);
    String endpoint = configProvider.getStringWithFallback(buildKey(namespace, "endpoint"), ENDPOINT_NAME);
    // Sets the size of the client's response-handling thread pool.
    int numThreads = configProvider.getIntWithFallback(buildKey(namespace, "numThreads"), NUM_THREADS_NAME);
    return new S3ClientImpl(new S3HttpClient(accessKey, secretKey, endpoint), namespace, numThreads);
  }

  private static String buildKey(String namespace, String part) {
    // Joins with dots, so the call ("images", "numThreads") gives "aws.images.numThreads".
    return DOT_JOINER.join("aws", namespace, part);
  }
}
