/*
 * Lets JDBI hand back a query's rows as a plain Iterable, in row order. Each builder fills its own
 * list, so separate queries never share rows.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

import org.skife.jdbi.v2.ContainerBuilder;
import org.skife.jdbi.v2.tweak.ContainerFactory;

/**
 * Collects the rows of a query returning Iterable into a list, in row order.
 */
public class IterableContainerFactory implements ContainerFactory<Iterable<?>> {

  @Override
  public boolean accepts(Class<?> type) {
    // Uses equals, so subtypes such as List are not claimed here.
    return type.equals(Iterable.class);
  }

  @Override
  public ContainerBuilder<Iterable<?>> newContainerBuilderFor(Class<?> type) {
    // A new list is made on each call, and build returns that same list, not a copy.
    final List<Object> rows = new ArrayList<>();
    return new ContainerBuilder<Iterable<?>>() {
      @Override
      public ContainerBuilder<Iterable<?>> add(Object it) {
        rows.add(it);
        return this;
      }

      @Override
      public Iterable<?> build() {
        return rows;
      }
    };
  }
}
