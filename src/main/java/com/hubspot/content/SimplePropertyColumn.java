/*
 * A PropertyColumn whose column name comes from the property itself, as the three-argument parent
 * constructor derives it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

public class SimplePropertyColumn<T extends Entity> extends PropertyColumn<T> {

  public SimplePropertyColumn(
      ColumnSpec naming,
      BeanPropertyDefinition property,
      EntityMetadata<T> metadata) {
    super(naming, property, metadata);
  }
}
