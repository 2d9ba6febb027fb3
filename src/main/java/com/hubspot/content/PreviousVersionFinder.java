/*
 * Lets a repository supply the stored state of an object before it changes.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public interface PreviousVersionFinder<T extends Versionable<I>, I> {
  public Optional<T> findPrevious(Integer portalId, I id);
}
