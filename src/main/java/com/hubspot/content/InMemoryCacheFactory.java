/*
 * Builds InMemoryCache instances from the configured client provider, prefix and expiration, and
 * keeps the latest one for getLastCache. The untyped build and buildWithTranscoder overrides route
 * the parent's entry points to buildCache.
 */
package com.hubspot.content;

import net.spy.memcached.transcoders.Transcoder;

/**
 * Builds in-memory caches and remembers the last one built.
 */
public class InMemoryCacheFactory<K extends CacheKey, T> extends MemcachedCacheBuilder<K, T> {
  private InMemoryCache<K, T> lastCache;
  
  protected InMemoryCacheFactory(MemcachedClientProvider clientProvider, String prefix) {
    super(clientProvider, prefix);
  }
  
  public <K2 extends K, T2 extends T> InMemoryCache<K2, T2> buildCache(Loader<K2, T2> backingLoader) {
    // With no transcoder given, the cache is built with a null one.
    InMemoryCache<K2, T2> cache = new InMemoryCache<K2, T2>(getClientProvider(), getPrefix(), null, getExpiration(), backingLoader);
    // Unchecked cast to the factory's own K and T, even though the cache uses the narrower K2 and
    // T2; each build overwrites the stored cache.
    lastCache = (InMemoryCache<K, T>) cache;
    return cache;
  }

  public <K2 extends K, T2 extends T> InMemoryCache<K2, T2> buildCache(Transcoder<T2> transcoder, Loader<K2, T2> backingLoader) {
    InMemoryCache<K2, T2> cache = new InMemoryCache<K2, T2>(getClientProvider(), getPrefix(), transcoder, getExpiration(), backingLoader);
    lastCache = (InMemoryCache<K, T>) cache;
    return cache;
  }

  public InMemoryCache<K, T> getLastCache() {
    return lastCache;
  }

  @Override
  public MemcachedCache buildWithTranscoder(Transcoder transcoder, Loader loader) {
    return buildCache(transcoder, loader);
  }

  @Override
  public MemcachedCache build(Loader loader) {
    return buildCache(loader);
  }
  
}
