/*
 * Puts the com.google.seventeen Cache interface over a Caffeine cache. Plain reads, writes,
 * invalidation, the map view and clean-up pass straight through, while size comes from Caffeine's
 * estimate and stats are copied counter by counter. Only get with a value loader does more: the
 * loader runs inside Caffeine's computation, its checked exceptions travel out inside a
 * CompletionException, and reportFailures turns whatever escapes into the exception types the
 * Guava interface promises.
 */
package com.hubspot.content;

import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheLoader.InvalidCacheLoadException;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.util.concurrent.ExecutionError;
import com.google.seventeen.common.util.concurrent.UncheckedExecutionException;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

/**
 * A {@link Cache} of the com.google.seventeen cache interface, backed by a Caffeine cache; the base
 * of {@link LoadingCacheAdapter}. A failing value loader comes back as the Guava interface reports
 * it: a checked exception as ExecutionException, an unchecked one as UncheckedExecutionException,
 * an Error as ExecutionError, and a null value as InvalidCacheLoadException.
 */
public class CacheAdapter<K, V> implements Cache<K, V> {
  private final com.github.benmanes.caffeine.cache.Cache<K, V> cache;

  public CacheAdapter(com.github.benmanes.caffeine.cache.Cache<K, V> cache) {
    this.cache = cache;
  }

  @Override
  public V getIfPresent(Object key) {
    // The interface takes Object keys; because of erasure the unchecked cast does nothing at run
    // time, and Caffeine receives the key as given.
    @SuppressWarnings("unchecked")
    K castKey = (K) key;
    return cache.getIfPresent(castKey);
  }

  @Override
  public V get(K key, Callable<? extends V> valueLoader) throws ExecutionException {
    // Caffeine's mapping function can't throw checked exceptions, so the loader's checked ones are
    // wrapped in CompletionException here and unwrapped by reportFailures; runtime exceptions and
    // errors pass through as they are.
    V value = reportFailures(() -> cache.get(key, k -> {
      try {
        return valueLoader.call();
      } catch (RuntimeException | Error e) {
        throw e;
      } catch (Exception e) {
        throw new CompletionException(e);
      }
    }));
    // When the loader returns null, Caffeine stores nothing and returns null. The Guava contract
    // forbids a null result, so it becomes InvalidCacheLoadException, which is thrown outside
    // reportFailures and so reaches the caller unwrapped.
    if (value == null) {
      throw new InvalidCacheLoadException("Callable returned null for key " + key + ".");
    }
    return value;
  }

  @Override
  public ImmutableMap<K, V> getAllPresent(Iterable<?> keys) {
    return ImmutableMap.copyOf(cache.getAllPresent(keys));
  }

  @Override
  public void put(K key, V value) {
    cache.put(key, value);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> map) {
    cache.putAll(map);
  }

  @Override
  public void invalidate(Object key) {
    cache.invalidate(key);
  }

  @Override
  public void invalidateAll(Iterable<?> keys) {
    cache.invalidateAll(keys);
  }

  @Override
  public void invalidateAll() {
    cache.invalidateAll();
  }

  @Override
  public long size() {
    // The count is only an estimate; it may include entries that have expired but not yet been
    // cleaned up.
    return cache.estimatedSize();
  }

  @Override
  public CacheStats stats() {
    com.github.benmanes.caffeine.cache.stats.CacheStats stats = cache.stats();
    // Both libraries count hits, misses, load successes, load failures, total load time in
    // nanoseconds and evictions, so the values carry over one to one.
    return new CacheStats(stats.hitCount(), stats.missCount(), stats.loadSuccessCount(),
        stats.loadFailureCount(), stats.totalLoadTime(), stats.evictionCount());
  }

  @Override
  public ConcurrentMap<K, V> asMap() {
    return cache.asMap();
  }

  @Override
  public void cleanUp() {
    cache.cleanUp();
  }

  /**
   * Runs one load through the Caffeine cache and reports its failure as the Guava interface does.
   */
  static <T> T reportFailures(Supplier<T> load) throws ExecutionException {
    try {
      return load.get();
    } catch (CompletionException e) {
      // In the usual case the cause is a checked loader exception, which wrapChecked returns as an
      // ExecutionException to throw here; an unchecked cause is rethrown in its unchecked wrapper
      // instead.
      throw wrapChecked(e.getCause());
    } catch (RuntimeException e) {
      // Runtime exceptions thrown by the loader or by Caffeine itself come out as
      // UncheckedExecutionException.
      throw new UncheckedExecutionException(e);
    } catch (Error e) {
      throw new ExecutionError(e);
    }
  }

  /**
   * The checked case is returned rather than thrown so that the caller's throw statement matches
   * the declared ExecutionException; the two unchecked cases throw directly.
   */
  private static ExecutionException wrapChecked(Throwable cause) {
    if (cause instanceof RuntimeException) {
      throw new UncheckedExecutionException(cause);
    }
    if (cause instanceof Error) {
      throw new ExecutionError((Error) cause);
    }
    return new ExecutionException(cause);
  }
}
