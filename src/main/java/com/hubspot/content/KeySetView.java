package com.hubspot.content;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

/**
 * A view into a map, allowing callers to iterate over the key set of a map in a seamless way
 * where methods <code>#contains</code>, <code>#iterator</code>, <code>#remove</code>, and <code>retainAll</code> operate
 * only on objects in the view.
 * 
 *
 * @param <K>  The key type
 */
class KeySetView<K> extends AbstractVersionedView<K> {

  private final Set<VersionedKey<K>> keys;

  KeySetView(ConcurrentMap<VersionedKey<K>, ?> delegate, VersionTracker versionTracker) {
    super(delegate, versionTracker);
    this.keys = delegate.keySet();
  }

  @Override
  public boolean contains(Object o) {
    // True only when the key is stored at its current version.
    VersionedKey<?> versionedKey = toVersionedKey(o);
    return keys.contains(versionedKey);
  }

  @Override
  public Iterator<K> iterator() {
    Iterator<VersionedKey<K>> keyIterator = keys.iterator();
    return new Iterator<K>() {

      @Override
      public boolean hasNext() {
        return keyIterator.hasNext();
      }

      @Override
      public K next() {
        // Strips the version. If stale entries have not been purged yet, the same key can appear
        // once per stored version.
        return keyIterator.next().getObject();
      }

    };
  }

  @Override
  public boolean remove(Object o) {
    VersionedKey<?> versionedKey = toVersionedKey(o);
    return keys.remove(versionedKey);
  }

  @Override
  public boolean retainAll(Collection<?> retain) {
    // Each key is stamped at its current version, so stored entries at older versions are removed.
    List<VersionedKey<?>> toRetain = retain.stream()
        .map(this::toVersionedKey)
        .collect(Collectors.toList());
    return keys.retainAll(toRetain);
  }

  private <T> VersionedKey<T> toVersionedKey(T key) {
    return versionTracker.toVersionedKey(key);
  }
}
