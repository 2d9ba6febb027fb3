package com.hubspot.content;

/**
 * Any key type that is used in the cache must implement this. It produces the String key
 * for the cachable object.
 */
public interface CacheKey {
  /**
   * Keys that return the same string map to the same cache entry.
   */
  String getKeyString();
}
