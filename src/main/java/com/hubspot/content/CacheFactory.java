/*
 * Holds one injected client provider and passes it to every builder it creates, so all caches made
 * here share it; query builders produce BulkCache instances.
 */
package com.hubspot.content;

import com.google.inject.Inject;

/**
 * Creates {@code MemcachedCacheBuilder} and {@code CacheBuilder2} objects.
 */
public class CacheFactory {

  private final MemcachedClientProvider clientFactory;

  @Inject
  public CacheFactory(@AbusableBinding MemcachedClientProvider clientFactory) {
    this.clientFactory = clientFactory;
  }

  public MemcachedCacheBuilder<CacheKey, Object> createCacheBuilder(String prefix) {
    return new MemcachedCacheBuilder<>(clientFactory, prefix);
  }

  public CacheBuilder2<CacheKey, Object> createQueryCacheBuilder(String prefix) {
    return new CacheBuilder2<>(clientFactory, prefix);
  }
}
