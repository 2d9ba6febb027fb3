package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.collect.Table;

import java.util.Map;

import org.jooq.Field;

/**
 * What the query code knows about an entity class: its bean properties, the columns that its
 * converted properties provide, and how a column name becomes a jOOQ field.
 */
public interface EntityMetadata<T extends Entity> {
  Class<?> getFieldType(String fieldName);

  Table<PropertyColumn<T>, String, BeanPropertyDefinition> getTableProperties();

  Map<String, BeanPropertyDefinition> getBeanProperties();

  <E> Field<E> field(String fieldName, FieldResolver fields);

  Class<? extends ColumnSpec>[] getConverters(String propertyName);

  @SuppressWarnings("unchecked")
  Table<PropertyColumn<T>, String, BeanPropertyDefinition> buildTable(BeanPropertyDefinition property, Class<? extends ColumnSpec>... converters);

  Class<T> getBeanType();
}
