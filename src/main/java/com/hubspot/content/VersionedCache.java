package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A key-value cache that is invalidated locally OR on other
 * jvm's using a pluggable checker for dependencies.
 * 
 * Example 1:
 * Say keys A and B both depend on item X
 * and keys C and D both depend on item Y.
 * 
 * We stick values for A, B, C, D into 
 * the cache and now want to invalidate X
 * Calling cache.invalidateGlobally(X) 
 * will globally invalidate the versions 
 * of X in the versionChecker.
 * A & B will be asynchronously removed.
 * 
 * Example 2:
 * 
 * Calls to cache.invalidate() will invalidate
 * the key locally right away only.
 * 
 */
public class VersionedCache<K, V> implements Cache<K, V> {

  /**
   * Entries are stored under the version their key's bucket had when written. Reads stamp the key
   * with the current version, so entries from an older version miss without being removed.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(VersionedCache.class);

  private final Cache<VersionedKey<K>, V> delegate;
  private final VersionTracker versionTracker;
  private final Optional<PrefetchLoader<K, V>> prefetchLoader;
  private final VersionedConcurrentMap<K, V> versionedMap;

  VersionedCache(final VersionTracker versionTracker,
                 final Cache<VersionedKey<K>, V> delegate,
                 final Optional<PrefetchLoader<K, V>> prefetchLoader) {
    this.delegate = delegate;
    this.versionTracker = versionTracker;
    this.prefetchLoader = prefetchLoader;
    // Purges stale entries whenever the tracker reports a version change. Without this they would
    // sit in the delegate until evicted.
    this.versionTracker.addListener(this::invalidateStaleEntries);
    // Receives the old and new version lists before the tracker swaps them in.
    this.versionTracker.addVersionListener(this::prefetchChanged);
    this.versionedMap = new VersionedConcurrentMap<K, V>(delegate.asMap(), versionTracker);
  }

  @Override
  @Nullable
  public V getIfPresent(Object key) {
    // Finds only an entry stored under the current version of the key's bucket.
    return delegate.getIfPresent(toVersionedKey(key));
  }

  public Optional<V> getOptional(Object key) {
    return Optional.ofNullable(getIfPresent(key));
  }

  @Override
  public V get(K key, Callable<? extends V> valueLoader) throws ExecutionException {
    return delegate.get(toVersionedKey(key), valueLoader);
  }

  public V getUnchecked(K key, Callable<? extends V> valueLoader) {
    try {
      return get(key, valueLoader);
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public ImmutableMap<K, V> getAllPresent(Iterable<?> keys) {
    // Each key is stamped with its current version, so stale entries are left out of the result.
    Iterable<VersionedKey<?>> versionedKeys = IterableStreams.fromIterable(keys)
        .map(this::toVersionedKey)
        .collect(Collectors.toList());

    ImmutableMap.Builder<K, V> results = new ImmutableMap.Builder<>();
    delegate.getAllPresent(versionedKeys)
        .forEach((key, value) -> results.put(key.getObject(), value));
    return results.build();
  }

  @Override
  public void put(K key, V value) {
    // Goes through the versioned map so the key is stamped with its bucket's current version.
    versionedMap.put(key, value);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    versionedMap.putAll(m);
  }

  @Override
  public long size() {
    return delegate.size();
  }

  @Override
  public CacheStats stats() {
    return delegate.stats();
  }

  @Override
  public ConcurrentMap<K, V> asMap() {
    return versionedMap;
  }

  @Override
  public void cleanUp() {
    delegate.cleanUp();
  }

  @Override
  public void invalidate(Object key) {
    // Removes only the entry at the current version. Older versions of the same key stay until
    // invalidateStaleEntries runs.
    delegate.invalidate(versionTracker.toVersionedKey(key));
  }

  @Override
  public void invalidateAll(Iterable<?> invalidatedKeys) {
    invalidatedKeys.forEach(this::invalidate);
  }

  @Override
  public void invalidateAll() {
    delegate.invalidateAll();
  }

  /**
   * Invalidate the given key and all equivalent keys, not just for this cache but
   * for all other caches on all other machines that share this versionChecker.
   *
   * @param key the key to invalidate. Can also be an equivalent key.
   */
  @SuppressWarnings("unchecked")
  public void invalidateGlobally(Object key) {
    // Only trackers that can publish version bumps support this. Any other tracker throws
    // UnsupportedOperationException.
    if (versionTracker instanceof GloballyInvalidatingCache) {
      try {
        ((GloballyInvalidatingCache) versionTracker).invalidateGlobally(key);
      } catch (Exception e) {
        throw Throwables.propagate(e);
      }
    } else {
      throw new UnsupportedOperationException("Cannot invalidate globally as this cache is configured to listen to changes.");
    }
  }

  /**
   * Drops every stored key whose version differs from its bucket's current version. After one
   * bucket is bumped, only keys in that bucket go.
   */
  private void invalidateStaleEntries() {
    Collection<VersionedKey<K>> staleKeys = delegate.asMap().entrySet().stream()
        .map(Map.Entry::getKey)
        .filter((key) -> key.getVersion() != versionTracker.getVersion(key.getObject()))
        .collect(Collectors.toList());
    delegate.invalidateAll(staleKeys);
  }

  /**
   * Reloads cached keys whose bucket changed. Buckets are compared by index. An empty old list, as
   * on the first load, marks nothing as changed.
   */
  private void prefetchChanged(List<Long> oldVersions, List<Long> newVersions) throws Exception {
    if (!prefetchLoader.isPresent()) return;

    Set<Integer> changedBuckets = new HashSet<>();
    for (int i = 0; i < oldVersions.size(); i++) {
      if (!Objects.equals(oldVersions.get(i), newVersions.get(i))) {
        changedBuckets.add(i);
      }
    }

    List<K> keysToPrefetch = new ArrayList<>();
    for (VersionedKey<K> key : delegate.asMap().keySet()) {
      if (changedBuckets.contains(key.getBucket())) {
        keysToPrefetch.add(key.getObject());
      }
    }

    // Exceptions from the loader propagate out of this listener.
    Map<K, V> loaded = prefetchLoader.get().loadAll(keysToPrefetch);
    for (Map.Entry<K, V> entry : loaded.entrySet()) {
      int bucket = versionTracker.getBucket(entry.getKey());
      // Uses newVersions rather than the tracker, because both trackers call this before storing
      // the new list. Stamping through the tracker would still give the old version, and the
      // entries would be unreachable.
      long version = newVersions.get(bucket);
      delegate.put(new VersionedKey<K>(entry.getKey(), version, bucket), entry.getValue());
    }
    LOGGER.debug("Populated {} items in a prefetch.", loaded.size());
  }

  private <T> VersionedKey<T> toVersionedKey(T key) {
    return versionTracker.toVersionedKey(key);
  }
}
