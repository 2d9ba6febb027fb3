package com.hubspot.content;

import com.google.inject.Singleton;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.ForwardingCache;
import com.google.seventeen.common.cache.ForwardingLoadingCache;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.collect.MapMaker;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice singleton construct that registers the ability for arbitrary guava caches and loaders
 * to reset themselves, allowing for hot reloading of "configuration" values during runtime.
 *
 * If a guava cache is constructed with this CacheRegistry
 * via one of the methods below, config updates
 * will signal all registered caches whose namespacePrefix a key being changed matches to reset.
 *
 * This registry keeps no strong references to a cache, so you don't need to worry about memory leaks.
 */
@Singleton
public class CacheRegistry implements ConfigOverride {
  private static final Logger LOG = LoggerFactory.getLogger(CacheRegistry.class);

  @SuppressWarnings("FieldCanBeLocal")
  private final Map<String, Runnable> registeredCaches = new MapMaker().weakValues().makeMap();

  /**
   * Builds a cache registers it with this instance of the registry.
   * This registry keeps no strong references to a cache, so you don't need to worry about memory leaks.
   */
  public <K, V> LoadingCache<K, V> newLoadingCache(GuavaCacheFactory.CacheBuilder2<K, V> cacheBuilder) {
    RefreshingLoadingCache<K, V> cache = new RefreshingLoadingCache<>(cacheBuilder);
    // A later cache with the same prefix displaces this one from the registry.
    registeredCaches.put(cacheBuilder.namespacePrefix(), cache);
    return cache;
  }

  /**
   * Builds a cache registers it with this instance of the registry.
   * This registry keeps no strong references to a cache, so you don't need to worry about memory leaks.
   */
  public <K, V> Cache<K, V> newCache(GuavaCacheFactory.CacheBuilder2<K, V> cacheBuilder) {
    RefreshingCache<K, V> cache = new RefreshingCache<>(cacheBuilder);
    registeredCaches.put(cacheBuilder.namespacePrefix(), cache);
    return cache;
  }

  @Override
  public void onChange(ConfigOverride.OverrideValue value) {
    LOG.debug("Detected change, scanning {} prefixes to detect matching.", registeredCaches.size());

    // Entries can vanish while iterating because values are weakly held.
    for(Map.Entry<String, Runnable> entry : registeredCaches.entrySet()) {
      String prefix = entry.getKey();
      Runnable cacheToUpdate = entry.getValue();
      // these null checks are important because entries might get concurrently GC'd
      if (prefix != null && cacheToUpdate != null && value.getKey().startsWith(prefix)) {
        cacheToUpdate.run();
      }
    }
  }

  private static <T extends Cache<K, V>, K, V> void swapCache(
      AtomicReference<T> cacheRef,
      GuavaCacheFactory.CacheBuilder2<K, V> cacheBuilder,
      T replacementCache) {
    // Locking on the builder serializes swaps for caches that share one config.
    synchronized (cacheBuilder) {
      T old = cacheRef.get();
      // Entries are carried over only when stats are enabled. Otherwise the replacement starts
      // empty.
      if (cacheBuilder.isStatsEnabled() && old != null) {
        LOG.info("Copying data from old cache to new cache for {}", cacheBuilder.namespacePrefix());
        try {
          replacementCache.putAll(old.asMap());
        } catch (Exception e) {
          // A failed copy is logged, and the swap still goes ahead.
          LOG.error("Failed to copy data for cache {}", cacheBuilder.namespacePrefix(), e);
        }
      }
      // Callers reach the cache through delegate(), so they move to the replacement in one step.
      cacheRef.set(replacementCache);
    }
  }

  static class RefreshingLoadingCache<K, V> extends ForwardingLoadingCache<K, V> implements Runnable {
    private final AtomicReference<LoadingCache<K, V>> delegateRef;
    private final GuavaCacheFactory.CacheBuilder2<K, V> config;

    private RefreshingLoadingCache(GuavaCacheFactory.CacheBuilder2<K, V> config) {
      this.config = config;
      delegateRef = new AtomicReference<>(config.buildLoadingCache());
    }

    @Override
    protected LoadingCache<K, V> delegate() {
      return delegateRef.get();
    }

    @Override
    public void run() {
      LOG.info("Building new guava cache for {}", config.namespacePrefix());
      swapCache(delegateRef, config, config.buildLoadingCache());
    }
  }

  static class RefreshingCache<K, V> extends ForwardingCache<K, V> implements Runnable {
    private final AtomicReference<Cache<K, V>> delegateRef;
    private final GuavaCacheFactory.CacheBuilder2<K, V> config;

    private RefreshingCache(GuavaCacheFactory.CacheBuilder2<K, V> config) {
      this.config = config;
      delegateRef = new AtomicReference<>(config.buildCache());
    }

    @Override
    protected Cache<K, V> delegate() {
      return delegateRef.get();
    }

    @Override
    public void run() {
      LOG.info("Building new guava loading cache for {}", config.namespacePrefix());
      swapCache(delegateRef, config, config.buildCache());
    }
  }
}
