package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "gt": the column is greater than the value.
 */
public class AdminView implements ColumnSpec {
  private static final String[] NAMES = { "gt" };

  @Override
  public String[] names() {
    return NAMES.clone();
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().gt(param);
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
