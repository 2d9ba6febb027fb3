/*
 * Bulk cache whose single-key operations all go to an internal InMemoryCache, and whose on/off
 * switch is that cache's switch. Bulk reads in fetchAll first try each key through the in-memory
 * cache. They then pass every key that came back null to one loadAll call on the backing loader.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Future;

import net.spy.memcached.transcoders.Transcoder;

public class SwitchableCache <K extends CacheKey ,T> extends BulkCache<K, T> implements Toggleable {
  private final BulkLoader<K, T> backingCache;
  private final InMemoryCache<K, T> inMemoryCache;
  
  protected SwitchableCache(MemcachedClientProvider clientProvider, String prefix,
      Transcoder<T> transcoder, Value2<Expiration> timeout, final BulkLoader<K, T> loader, boolean cacheNulls) {
    super(clientProvider, prefix, transcoder, timeout, loader, cacheNulls, Cacheables.<T>alwaysCacheable());
    // The in-memory cache uses the same loader for single keys, so a miss in getOrLoad or peek
    // loads that key on its own.
    inMemoryCache = new InMemoryCache<K, T>(clientProvider, prefix, transcoder, timeout, loader);
    backingCache = loader;
  }

  @Override
  public void disable() {
    inMemoryCache.disable();
  }

  @Override
  public void enable() {
    inMemoryCache.enable();
  }

  @Override
  public boolean isEnabled() {
    return inMemoryCache.isEnabled();
  }

  @Override
  public Future<Boolean> deleteAsync(K key) {
    return inMemoryCache.deleteAsync(key);
  }

  @Override
  public T getOrLoad(K key) {
    return inMemoryCache.getOrLoad(key);
  }

  @Override
  public T peek(K key) {
    return inMemoryCache.peek(key);
  }

  @Override
  public Future<Boolean> setAsync(K key, T value) {
    return inMemoryCache.setAsync(key, value);
  }

  @Override
  public boolean trySet(K key, T value) {
    return inMemoryCache.trySet(key, value);
  }

  
  @Override
  public Map<K, T> getAll(Collection<K> keys) {
    return fetchAll(keys, PopulateMode.ENABLED);
  }

  @Override
  public Map<K, T> getAllUncached(Collection<K> keys) {
    return fetchAll(keys, PopulateMode.DISABLED);
  }
  
  private Map<K, T> fetchAll(Collection<K> keys, PopulateMode populateMode) {
    // When disabled, the whole batch goes to the backing loader, and nothing is read from or
    // stored in memory.
    if (!isEnabled()) {
      return backingCache.loadAll(keys);
    }
    Map<K, T> results = new HashMap<>();

    Collection<K> missing = new HashSet<>();
    for (K key : keys) {
      // getAll stores single-key loads; getAllUncached uses peek, which loads without storing.
      T value = populateMode == PopulateMode.ENABLED ? getOrLoad(key) : peek(key);
      if (value == null) {
        missing.add(key);
      } else {
        results.put(key, value);
      }
    }
    
    // Keys still null after the per-key pass, such as keys whose loader returned null, are
    // requested together; loadAll is called even when the set is empty.
    Map<K, T> fresh = backingCache.loadAll(missing);

    results.putAll(fresh);
    
    // Bulk results are written back only in ENABLED mode, with one setAsync per entry; the
    // returned futures are not kept.
    if (populateMode == PopulateMode.ENABLED) {
      for (Map.Entry<K, T> entry : fresh.entrySet()) {
        setAsync(entry.getKey(), entry.getValue());
      }
    }

    return results;
  }

}
