/*
 * Exposes Caffeine caches through the Cache and LoadingCache interfaces of
 * com.google.seventeen.common.cache by wrapping them in adapter classes. newCaffeineLoadingCache
 * inspects the supplied loader by reflection to choose a bulk or single-key Caffeine loader. It
 * then delegates to newLoadingCache, which builds the Caffeine cache with that loader and wraps
 * it.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import javax.annotation.Nonnull;

/**
 * Static utility methods pertaining to {@link Cache} instances.
 */

public final class CaffeineCaches {
  private CaffeineCaches() {}

  @Nonnull
  public static <K1 extends K, K, V1 extends V, V> Cache<K1, V1> newCache(@Nonnull Caffeine<K, V> builder) {
    return new CacheAdapter<>(builder.build());
  }

  @Nonnull
  public static <K1 extends K, K, V1 extends V, V> LoadingCache<K1, V1> newCaffeineLoadingCache(@Nonnull Caffeine<K, V> builder, @Nonnull CacheLoader<? super K1, V1> loader) {
    // The raw alias lets the same loader be handed to either adapter without matching its generic
    // parameters.
    CacheLoader rawLoader = loader;
    return newLoadingCache(builder,
                                supportsLoadAll(rawLoader)?
                                    new LoadingCacheAdapter.BulkLoader(rawLoader)
                                  : new LoadingCacheAdapter.SingleLoader(rawLoader));
  }

  @Nonnull
  public static <K1 extends K, K, V1 extends V, V> LoadingCache<K1, V1> newLoadingCache(@Nonnull Caffeine<K, V> builder, @Nonnull com.github.benmanes.caffeine.cache.CacheLoader<? super K1, V1> loader) {
    return new LoadingCacheAdapter<>(builder.build(loader));
  }

  static boolean supportsLoadAll(CacheLoader<?, ?> loader) {
    return overridesMethod(loader, "loadAll", Iterable.class);
  }

  /**
   * getMethod sees only public methods, including inherited ones. If the loadAll resolved for the
   * given parameter types is declared anywhere other than CacheLoader itself, the loader counts as
   * overriding it. NoSuchMethodException or SecurityException yields false, which sends such
   * loaders down the single-key path.
   */
  static boolean overridesMethod(CacheLoader<?, ?> loader, String name, Class<?>... paramClasses) {
    try {
      return loader.getClass().getMethod(name, paramClasses).getDeclaringClass() != CacheLoader.class;
    } catch (NoSuchMethodException | SecurityException ex) {
      return false;
    }
  }
}
