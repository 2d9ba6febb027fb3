package com.hubspot.content;

import java.util.LinkedHashMap;
import java.util.Map;

import org.skife.jdbi.v2.ContainerBuilder;
import org.skife.jdbi.v2.tweak.ContainerFactory;

/**
 * Collects rows mapped to Map.Entry into a Map, in row order; a later row with the same key
 * replaces the earlier one.
 */
public class MapContainerFactory implements ContainerFactory<Map<?, ?>> {

  @Override
  public boolean accepts(Class<?> type) {
    return type.equals(Map.class);
  }

  @Override
  public ContainerBuilder<Map<?, ?>> newContainerBuilderFor(Class<?> type) {
    final Map<Object, Object> map = new LinkedHashMap<>();
    return new ContainerBuilder<Map<?, ?>>() {
      @Override
      public ContainerBuilder<Map<?, ?>> add(Object it) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it;
        map.put(entry.getKey(), entry.getValue());
        return this;
      }

      @Override
      public Map<?, ?> build() {
        return map;
      }
    };
  }
}
