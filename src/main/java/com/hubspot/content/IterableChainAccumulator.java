/*
 * Collects each accepted value as an Iterable, throwing ClassCastException for anything else, and
 * returns all of them as one Iterables.concat view; isDone never stops collection early.
 */
package com.hubspot.content;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

class IterableChainAccumulator implements ResultCollector {
  private final List<Iterable<?>> parts = new ArrayList<Iterable<?>>();

  @Override
  public void accept(Object value) {
    parts.add(Iterable.class.cast(value));
  }

  @Override
  public Object result() {
    return Iterables.concat(parts);
  }

  @Override
  public boolean isDone() {
    return false;
  }
}
