/*
 * Contract for a column spec that supplies names and turns a jOOQ field into a FieldParam.
 */
package com.hubspot.content;

import org.jooq.Field;

public interface ColumnSpec {
  String[] names();

  <T> FieldParam<T> toParam(Field<T> field);
}
