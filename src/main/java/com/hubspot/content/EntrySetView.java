package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

/**
 * A view into a map, allowing callers to iterate over the entry set of a map in a seamless way
 * where methods <code>#contains</code>, <code>#iterator</code>, <code>#remove</code>, and <code>retainAll</code> operate
 * only on objects in the view.
 * 
 *
 * @param <K>  The key type
 * @param <V>  The value type
 */
class EntrySetView<K, V>  extends AbstractVersionedView<Map.Entry<K, V>> {

  /**
   * Backed by the delegate's entries, whose keys carry versions.
   */
  private final Set<Map.Entry<VersionedKey<K>, V>> entries;

  EntrySetView(ConcurrentMap<VersionedKey<K>, V> delegate, VersionTracker versionTracker) {
    super(delegate, versionTracker);
    this.entries = delegate.entrySet();
  }

  @Override
  public boolean contains(Object o) {
    // The probe entry is re-keyed at the current version, so an entry stored under a stale version
    // is not contained.
    Optional<Map.Entry<VersionedKey<?>, ?>> entryKey = toEntryKey(o);
    return entryKey.isPresent() && entries.contains(entryKey.get());
  }

  @Override
  public Iterator<Map.Entry<K, V>> iterator() {

    return new Iterator<Map.Entry<K, V>>() {

      Iterator<Map.Entry<VersionedKey<K>, V>> entryIterator = entries.iterator();

      @Override
      public boolean hasNext() {
        return entryIterator.hasNext();
      }

      @Override
      public Map.Entry<K, V> next() {
        Map.Entry<VersionedKey<K>, V> entry = entryIterator.next();
        // The returned entries are immutable, so setValue throws. This iterator has no remove, so
        // removing through it throws UnsupportedOperationException.
        return Maps.immutableEntry(entry.getKey().getObject(), entry.getValue());
      }

    };
  }

  @Override
  public boolean remove(Object o) {
    Optional<Map.Entry<VersionedKey<?>, ?>> entryKey = toEntryKey(o);
    return entryKey.isPresent() && entries.remove(entryKey.get());
  }

  @Override
  public boolean retainAll(Collection<?> retain) {
    // Objects that are not entries are dropped from the retain list, so they keep nothing.
    return entries.retainAll(retain.stream()
        .map(this::toEntryKey)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toList()));
  }

  /**
   * Yields empty for non-entries. Otherwise the entry's key is stamped with its bucket's current
   * version.
   */
  private Optional<Map.Entry<VersionedKey<?>, ?>> toEntryKey(Object o) {
    if (!(o instanceof Map.Entry)) {
      return Optional.empty();
    }
    Map.Entry<?, ?> entry = ((Map.Entry<?, ?>) o);
    return Optional.of(Maps.<VersionedKey<?>, Object>immutableEntry(
        versionTracker.toVersionedKey(entry.getKey()),
        entry.getValue()));
  }

}
