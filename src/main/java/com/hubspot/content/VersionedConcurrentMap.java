/*
 * Presents a ConcurrentMap keyed by VersionedKey as a map of plain keys. Each keyed operation
 * first asks the tracker for the key's current bucket and version and then delegates with that
 * VersionedKey, so a bucket version change between two calls makes them address different delegate
 * keys. Key and entry sets are live views over the same delegate map.
 */
package com.hubspot.content;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

class VersionedConcurrentMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V> {

  private final ConcurrentMap<VersionedKey<K>, V> delegate;
  private final VersionTracker versionTracker;

  VersionedConcurrentMap(ConcurrentMap<VersionedKey<K>, V> delegate, VersionTracker versionTracker) {
    this.delegate = delegate;
    this.versionTracker = versionTracker;
  }

  @Override
  public boolean containsKey(Object key) {
    return delegate.containsKey(toVersionedKey(key));
  }

  @Override
  public V get(Object key) {
    return delegate.get(toVersionedKey(key));
  }

  @Override
  public V put(K key, V value) {
    return delegate.put(toVersionedKey(key), value);
  }

  @Override
  public V remove(Object key) {
    return delegate.remove(toVersionedKey(key));
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    // Each key is stamped separately, so a version change mid-call can give entries of one batch
    // different versions.
    m.forEach(this::put);
  }

  @Override
  public void clear() {
    // Clears every delegate entry whatever its version stamp.
    delegate.clear();
  }

  @Override
  public Set<K> keySet() {
    // A new view per call; changes through it write to the delegate.
    return new KeySetView<K>(delegate, versionTracker);
  }

  @Override
  public Collection<V> values() {
    // Returned directly without any key conversion, so it holds every stored value regardless of
    // version.
    return delegate.values();
  }

  @Override
  public Set<java.util.Map.Entry<K, V>> entrySet() {
    return new EntrySetView<K, V>(delegate, versionTracker);
  }

  @Override
  public V putIfAbsent(K key, V value) {
    return delegate.putIfAbsent(toVersionedKey(key), value);
  }

  @Override
  public boolean remove(Object key, Object value) {
    return delegate.remove(toVersionedKey(key), value);
  }

  @Override
  public boolean replace(K key, V oldValue, V newValue) {
    // The delegate compares oldValue against the entry stored under the current version only.
    return delegate.replace(toVersionedKey(key), oldValue, newValue);
  }

  @Override
  public V replace(K key, V value) {
    return delegate.replace(toVersionedKey(key), value);
  }

  private <T> VersionedKey<T> toVersionedKey(T key) {
    return versionTracker.toVersionedKey(key);
  }
}
