package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "is_null": the column holds no value. The value itself is not used.
 */
public class ContentTypeE implements ColumnSpec {
  private static final String[] NAMES = { "is_null" };

  @Override
  public String[] names() {
    return NAMES.clone();
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().isNull();
      }
    };
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass();
  }

  @Override
  public int hashCode() {
    return getClass().hashCode();
  }
}
