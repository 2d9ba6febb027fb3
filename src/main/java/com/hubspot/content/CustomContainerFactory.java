/*
 * Builds the containers that JDBI fills with query rows: ImmutableList and ImmutableSet through
 * Guava builders, SortedSet as a TreeSet, and Set as a LinkedHashSet. newContainerBuilderFor picks
 * the container for the requested type, and each returned builder gathers rows through add until
 * build is called.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.skife.jdbi.v2.ContainerBuilder;
import org.skife.jdbi.v2.tweak.ContainerFactory;

/**
 * Collects query results into sets and Guava immutable collections. Sets keep the row order.
 */
public class CustomContainerFactory implements ContainerFactory<Object> {

  @Override
  public boolean accepts(Class<?> type) {
    // The type must match exactly, so a List, a HashSet or any other subtype or supertype is not
    // claimed here.
    return type.equals(ImmutableList.class) || type.equals(ImmutableSet.class)
        || type.equals(Set.class) || type.equals(SortedSet.class);
  }

  @Override
  public ContainerBuilder<Object> newContainerBuilderFor(final Class<?> type) {
    if (type.equals(ImmutableList.class)) {
      return immutableBuilder(ImmutableList.builder());
    }
    if (type.equals(ImmutableSet.class)) {
      return immutableBuilder(ImmutableSet.builder());
    }
    // A TreeSet orders rows by their natural order, not by row order, and needs them to be
    // comparable; both sets drop a row equal to one already added.
    final Set<Object> set = type.equals(SortedSet.class) ? new TreeSet<>() : new LinkedHashSet<>();
    return new ContainerBuilder<Object>() {
      @Override
      public ContainerBuilder<Object> add(Object it) {
        set.add(it);
        return this;
      }

      @Override
      public Object build() {
        // Returns the live set itself, not a copy.
        return set;
      }
    };
  }

  private static ContainerBuilder<Object> immutableBuilder(final ImmutableCollection.Builder<Object> builder) {
    return new ContainerBuilder<Object>() {
      @Override
      public ContainerBuilder<Object> add(Object it) {
        builder.add(it);
        return this;
      }

      @Override
      public Object build() {
        return builder.build();
      }
    };
  }
}
