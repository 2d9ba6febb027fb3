/*
 * Collects accepted Iterators and chains them with Iterators.concat. Because iterators are
 * consumed as they are read, a second result call yields only what the first one left unread.
 */
package com.hubspot.content;

import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class IteratorChainAccumulator implements ResultCollector {
  private final List<Iterator<?>> parts = new ArrayList<Iterator<?>>();

  @Override
  public void accept(Object value) {
    parts.add(Iterator.class.cast(value));
  }

  @Override
  public Object result() {
    return Iterators.concat(parts.iterator());
  }

  @Override
  public boolean isDone() {
    return false;
  }
}
