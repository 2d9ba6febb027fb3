/*
 * Builds SwitchableCache instances from the client provider, prefix, expiration and null-caching
 * setting, and keeps the most recent one for getLastCache. The parent's untyped build and loader
 * entry points delegate to the two buildCache overloads.
 */
package com.hubspot.content;

import net.spy.memcached.transcoders.Transcoder;

/**
 * Builds switchable caches and remembers the last one built.
 */
public class SwitchableCacheFactory<K extends CacheKey, T> extends CacheBuilder2<K, T> {
  private SwitchableCache <K, T> lastCache;
  
  protected SwitchableCacheFactory(MemcachedClientProvider clientProvider, String prefix) {
    super(clientProvider, prefix);
  }
  
  public <K2 extends K, T2 extends T> SwitchableCache<K2, T2> buildCache(BulkLoader<K2, T2> backingLoader) {
    // With no transcoder given, both the cache and its inner in-memory cache receive null.
    SwitchableCache<K2, T2> cache = new SwitchableCache<K2, T2>(getClientProvider(), getPrefix(), null, getExpiration(), backingLoader, isCacheNulls());
    // Unchecked cast to the factory's own type parameters; each build replaces the stored cache.
    lastCache = (SwitchableCache<K, T>) cache;
    return cache;
  }

  public <K2 extends K, T2 extends T> SwitchableCache<K2, T2> buildCache(Transcoder<T2> transcoder, BulkLoader<K2, T2> backingLoader) {
    SwitchableCache<K2, T2> cache = new SwitchableCache<K2, T2>(getClientProvider(), getPrefix(), transcoder, getExpiration(), backingLoader, isCacheNulls());
    lastCache = (SwitchableCache<K, T>) cache;
    return cache;
  }

  public SwitchableCache<K, T> getLastCache() {
    return lastCache;
  }

  @Override
  public BulkCache build(Transcoder transcoder, BulkLoader loader) {
    return buildCache(transcoder, loader);
  }

  @Override
  public BulkCache loader(BulkLoader loader) {
    return buildCache(loader);
  }
  
}
