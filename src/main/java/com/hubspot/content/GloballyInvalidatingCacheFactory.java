/*
 * Creates a globally invalidating cache from a bucketer, node path and bucket count.
 */
package com.hubspot.content;

public interface GloballyInvalidatingCacheFactory {
  GloballyInvalidatingCache create(KeyBucketer bucketStrategy, String zkNodePath, int numBuckets);
}
