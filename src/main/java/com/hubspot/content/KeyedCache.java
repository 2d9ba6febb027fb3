/*
 * Binds one fixed string key to a VersionedCache so callers can read, load, store and invalidate
 * that single entry without passing the key each time. Every method forwards to the wrapped cache,
 * which stamps the key with its current bucket version before touching storage.
 */
package com.hubspot.content;

import com.google.seventeen.common.cache.CacheStats;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Wrapper class that wraps a key and a cache.
 * 
 *
 * @param <V>  The value stored in the cache.
 */
public class KeyedCache<V> {

  private final String key;
  private final VersionedCache<String, V> cache;

  public KeyedCache(String key, VersionedCache<String, V> cache) {
    this.key = key;
    this.cache = cache;
  }

  public V getIfPresent() {
    return cache.getIfPresent(key);
  }

  public V get(Callable<? extends V> valueLoader) throws ExecutionException {
    return cache.get(key, valueLoader);
  }

  public V getUnchecked(Callable<? extends V> valueLoader) {
    return cache.getUnchecked(key, valueLoader);
  }

  public void put(V value) {
    cache.put(key, value);
  }

  public void invalidate() {
    cache.invalidate(key);
  }

  /**
   * The wrapped cache throws UnsupportedOperationException here unless its version tracker is a
   * GloballyInvalidatingCache.
   */
  public void invalidateGlobally() {
    cache.invalidateGlobally(key);
  }

  /**
   * Uses the argument, not the bound key, so this bumps the version of whatever bucket the given
   * object hashes to.
   */
  public void invalidateGlobally(Object key) {
    cache.invalidateGlobally(key);
  }

  public CacheStats stats() {
    return cache.stats();
  }

  public void cleanUp() {
    cache.cleanUp();
  }

}
