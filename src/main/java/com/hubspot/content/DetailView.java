package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "lt": the column is less than the value.
 */
public class DetailView implements ColumnSpec {
  private static final String[] NAMES = { "lt" };

  @Override
  public String[] names() {
    return NAMES.clone();
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().lt(param);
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
