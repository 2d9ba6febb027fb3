package com.hubspot.content;

import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.CacheLoader.InvalidCacheLoadException;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.util.concurrent.UncheckedExecutionException;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * A {@link LoadingCache} of the com.google.seventeen cache interface, backed by a Caffeine loading
 * cache. Failures of the loader come back as the Guava interface reports them: a checked exception
 * as ExecutionException, an unchecked one as UncheckedExecutionException, an Error as
 * ExecutionError, and a null value as InvalidCacheLoadException. The methods of the plain cache
 * come from {@link CacheAdapter}.
 */
public class LoadingCacheAdapter<K, V> extends CacheAdapter<K, V> implements LoadingCache<K, V> {
  private final com.github.benmanes.caffeine.cache.LoadingCache<K, V> cache;

  public LoadingCacheAdapter(com.github.benmanes.caffeine.cache.LoadingCache<K, V> cache) {
    super(cache);
    this.cache = cache;
  }

  @Override
  public V get(K key) throws ExecutionException {
    V value = reportFailures(() -> cache.get(key));
    if (value == null) {
      throw new InvalidCacheLoadException("CacheLoader returned null for key " + key + ".");
    }
    return value;
  }

  @Override
  public V getUnchecked(K key) {
    try {
      return get(key);
    } catch (ExecutionException e) {
      throw new UncheckedExecutionException(e.getCause());
    }
  }

  @Override
  public ImmutableMap<K, V> getAll(Iterable<? extends K> keys) throws ExecutionException {
    Map<K, V> values = reportFailures(() -> cache.getAll(keys));
    return ImmutableMap.copyOf(values);
  }

  @Override
  public V apply(K key) {
    return getUnchecked(key);
  }

  @Override
  public void refresh(K key) {
    cache.refresh(key);
  }

  /**
   * Loads through a Guava CacheLoader one key at a time; a reload waits for the loader's future.
   */
  static class SingleLoader<K, V> implements com.github.benmanes.caffeine.cache.CacheLoader<K, V> {
    final CacheLoader<K, V> delegate;

    SingleLoader(CacheLoader<K, V> delegate) {
      this.delegate = delegate;
    }

    @Override
    public V load(K key) throws Exception {
      return delegate.load(key);
    }

    @Override
    public V reload(K key, V oldValue) throws Exception {
      return delegate.reload(key, oldValue).get();
    }
  }

  /**
   * Like SingleLoader, but hands bulk loads to the Guava loader's loadAll.
   */
  static class BulkLoader<K, V> extends SingleLoader<K, V> {

    BulkLoader(CacheLoader<K, V> delegate) {
      super(delegate);
    }

    @Override
    public Map<K, V> loadAll(Iterable<? extends K> keys) throws Exception {
      @SuppressWarnings("unchecked")
      Map<K, V> loaded = delegate.loadAll(keys);
      return loaded;
    }
  }
}
