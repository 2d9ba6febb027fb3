/*
 * JDBI uses this to collect a result into an Optional: it accepts only the exact Optional class,
 * and each value passed to add replaces the previous one, so the last row wins.
 */
package com.hubspot.content;

import java.util.Optional;

import org.skife.jdbi.v2.ContainerBuilder;
import org.skife.jdbi.v2.tweak.ContainerFactory;

/**
 * Returns a single-value result as an Optional: empty when no row matched.
 */
public class OptionalContainerFactory implements ContainerFactory<Optional<?>> {

  @Override
  public boolean accepts(Class<?> type) {
    return type.equals(Optional.class);
  }

  @Override
  public ContainerBuilder<Optional<?>> newContainerBuilderFor(Class<?> type) {
    return new ContainerBuilder<Optional<?>>() {
      // Starts empty so that build returns Optional.empty when no row was added; a null row also
      // gives empty.
      private Optional<?> value = Optional.empty();

      @Override
      public ContainerBuilder<Optional<?>> add(Object it) {
        value = Optional.ofNullable(it);
        return this;
      }

      @Override
      public Optional<?> build() {
        return value;
      }
    };
  }
}
