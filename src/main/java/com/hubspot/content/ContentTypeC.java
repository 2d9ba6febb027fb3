package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "ne": the column differs from the value.
 */
public class ContentTypeC implements ColumnSpec {
  private static final String[] NAMES = { "ne" };

  @Override
  public String[] names() {
    return NAMES.clone();
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().ne(param);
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
