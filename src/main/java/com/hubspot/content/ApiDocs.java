package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the list endpoint of a resource accepts: for each filterable property of the entity, the
 * operators its query parameters may name (property + "__" + operator).
 */
public class ApiDocs {
  private final String entity;
  private final Map<String, List<String>> filters = new TreeMap<>();

  public ApiDocs(QueryFactory<?> queryFactory) {
    this.entity = queryFactory.getEntityClass().getSimpleName();
    addFilters(queryFactory.getMetadata());
  }

  private <T extends Entity> void addFilters(EntityMetadata<T> metadata) {
    for (Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> cell : metadata.getTableProperties().cellSet()) {
      filters.computeIfAbsent(cell.getValue().getName(), name -> new ArrayList<>()).add(cell.getColumnKey());
    }
  }

  public String getEntity() {
    return entity;
  }

  public Map<String, List<String>> getFilters() {
    return filters;
  }
}
