/*
 * Hands out in-memory cache builders from the parent cache factory. createCacheBuilder calls
 * createInMemoryBuilder, which builds a new InMemoryCacheFactory with a null client provider and
 * keeps it for getInMemoryBuilder. Query cache builders are the parent's, unchanged.
 */
package com.hubspot.content;

public class RemoteCacheSetFactory extends CacheFactory {
  private InMemoryCacheFactory<CacheKey, Object> inMemoryBuilder;
  private SwitchableCacheFactory<CacheKey, Object> remoteBuilder;

  public RemoteCacheSetFactory() {
    super(null);
  }

  public InMemoryCacheFactory<CacheKey, Object> createInMemoryBuilder(String logStringPrefix) {
    // Each call replaces the stored builder with a new one.
    inMemoryBuilder = new InMemoryCacheFactory<CacheKey, Object>(null, logStringPrefix);
    return inMemoryBuilder;
  }

  @Override
  public CacheBuilder2<CacheKey, Object> createQueryCacheBuilder(String logStringPrefix) {
    return super.createQueryCacheBuilder(logStringPrefix);
  }

  @Override
  public MemcachedCacheBuilder createCacheBuilder(String logStringPrefix) {
    return createInMemoryBuilder(logStringPrefix);
  }
  
  public InMemoryCacheFactory<CacheKey, Object> getInMemoryBuilder() {
    return inMemoryBuilder;
  }
  
  public SwitchableCacheFactory<CacheKey, Object> getRemoteBuilder() {
    return remoteBuilder;
  }

}
