/*
 * Looks up a VersionedCacheSpec by cache group, optionally with a bucket count.
 */
package com.hubspot.content;

public interface VersionedCacheSpecFactory {
  public VersionedCacheSpec getCacheSpec(String cacheGroup);
  public VersionedCacheSpec getCacheSpec(String cacheGroup, int numBuckets);
}
