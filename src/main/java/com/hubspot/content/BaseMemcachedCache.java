package com.hubspot.content;

import com.google.common.util.concurrent.Futures;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Future;

import net.spy.memcached.CachedData;
import net.spy.memcached.MemcachedClientIF;

/**
 * A memcached-backed cache. Keys are prefixed with the root generation when it is set, so bumping
 * the root generation drops every value at once. Values larger than the maximum object size are
 * not stored. A failing call is handed to {@link #onStoreError} and treated as a miss.
 */
public class BaseMemcachedCache {

  private final MemcachedClientIF memcachedClient;
  private final Value2<String> rootGeneration;
  private final int maxObjectSizeBytes;

  public BaseMemcachedCache(MemcachedClientIF memcachedClient, Value2<String> rootGeneration, int maxObjectSizeBytes) {
    this.memcachedClient = memcachedClient;
    this.rootGeneration = rootGeneration;
    this.maxObjectSizeBytes = maxObjectSizeBytes;
  }

  public Object get(String key) {
    try {
      return memcachedClient.get(rootKey(key));
    } catch (RuntimeException e) {
      onStoreError(key, e);
      return null;
    }
  }

  /**
   * Returns the values found, keyed by the keys as given.
   */
  public Map<String, Object> getBulk(Collection<String> keys) {
    try {
      String prefix = rootPrefix();
      Map<String, Object> found = memcachedClient.getBulk(rootKeys(prefix, keys));
      if (prefix.isEmpty()) {
        return found;
      }
      Map<String, Object> result = new java.util.HashMap<>();
      for (Map.Entry<String, Object> entry : found.entrySet()) {
        result.put(entry.getKey().substring(prefix.length()), entry.getValue());
      }
      return result;
    } catch (RuntimeException e) {
      onStoreError(keys, e);
      return Collections.emptyMap();
    }
  }

  public Future<Boolean> set(String key, int ttlSeconds, Object value) {
    try {
      if (maxObjectSizeBytes > 0) {
        CachedData data = memcachedClient.getTranscoder().encode(value);
        if (data.getData().length > maxObjectSizeBytes) {
          return Futures.immediateFuture(Boolean.FALSE);
        }
      }
      return memcachedClient.set(rootKey(key), ttlSeconds, value);
    } catch (RuntimeException e) {
      onStoreError(key, e);
      return Futures.immediateFuture(Boolean.FALSE);
    }
  }

  /**
   * Called when a cache call fails; the default does nothing.
   */
  protected void onStoreError(Object key, Exception error) {
  }

  private String rootPrefix() {
    String root = rootGeneration.get();
    return (root == null || root.isEmpty()) ? "" : root + ":";
  }

  private String rootKey(String key) {
    return rootPrefix() + key;
  }

  private static Collection<String> rootKeys(String prefix, Collection<String> keys) {
    if (prefix.isEmpty()) {
      return keys;
    }
    java.util.List<String> prefixed = new java.util.ArrayList<>(keys.size());
    for (String key : keys) {
      prefixed.add(prefix + key);
    }
    return prefixed;
  }
}
