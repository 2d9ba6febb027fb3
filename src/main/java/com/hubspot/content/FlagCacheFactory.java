package com.hubspot.content;

public class FlagCacheFactory extends BaseCacheAdapter {

  public FlagCacheFactory(ValueSource<?> cacheSupplier) {
    super(cacheSupplier);
  }

  /**
   * Each cached flag is exposed as its own ScopeRegistry.
   */
  protected ScopeRegistry wrap(ScopeProtos.FeatureFlagRef flag) {
    return new ScopeRegistry(flag);
  }

  @Override
  protected Object convert(Object value) {
    // Cached values must be ScopeProtos.FeatureFlagRef; any other type throws ClassCastException.
    return wrap((ScopeProtos.FeatureFlagRef) value);
  }
}
