package com.hubspot.content;

/**
 * A loader should be provided to the cache as a callback.
 * It will be responsible for actually loading the object in the case of a cache-miss.
 */
public interface Loader<K extends CacheKey, T> {
  T load(K key);
}
