package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "lte" of exported campaign columns: the column is less than or equal to the value.
 */
public class ExportView implements ColumnSpec {
  private static final String[] NAMES = { "lte" };

  @Override
  public String[] names() {
    return NAMES.clone();
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().le(param);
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
