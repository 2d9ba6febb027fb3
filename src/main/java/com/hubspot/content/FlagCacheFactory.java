package com.hubspot.content;

public class FlagCacheFactory extends BaseCacheAdapter {

  public FlagCacheFactory(CacheSupplier cacheSupplier) {
    super(cacheSupplier);
  }

  /**
   * Each cached flag is exposed as its own ScopeRegistry.
   */
  protected ScopeRegistry wrap(FeatureFlag.Ref flag) {
    return new ScopeRegistry(flag);
  }

  @Override
  protected Object convert(Object value) {
    // Cached values must be FeatureFlag.Ref; any other type throws ClassCastException.
    return wrap((FeatureFlag.Ref) value);
  }
}
