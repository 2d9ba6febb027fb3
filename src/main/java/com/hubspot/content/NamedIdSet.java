package com.hubspot.content;

import java.util.Optional;

/**
 * A collection of items that each carry a unique id and a unique name.
 */
public abstract class NamedIdSet<T extends NamedIdentified> extends CollectionBase<T> {

  // Returns the name for the given id or `Optional.empty()` if not found.
  public Optional<String> findName(int id) {
    return findNameById(id);
  }
}
