package com.hubspot.content;

import java.util.AbstractSet;
import java.util.concurrent.ConcurrentMap;

/**
 * Base of the set views of a {@link VersionedConcurrentMap}: it holds the backing map, whose keys
 * carry versions, and the tracker that stamps plain keys with their current version. The size is
 * the backing map's, so entries at stale versions that have not been purged yet are counted.
 *
 * @param <E> The element type of the view
 */
abstract class AbstractVersionedView<E> extends AbstractSet<E> {

  protected final ConcurrentMap<? extends VersionedKey<?>, ?> delegate;
  protected final VersionTracker versionTracker;

  AbstractVersionedView(ConcurrentMap<? extends VersionedKey<?>, ?> delegate, VersionTracker versionTracker) {
    this.delegate = delegate;
    this.versionTracker = versionTracker;
  }

  @Override
  public int size() {
    return delegate.size();
  }
}
