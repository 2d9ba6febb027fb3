/*
 * Registers under the key "ne" and, for each column, builds a FieldParam whose condition compares
 * that column with the bound parameter through jOOQ's ne.
 */
package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "ne": the column differs from the value.
 */
public class NotEqualOperator extends ColumnOperator {
  public NotEqualOperator() {
    super("ne");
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
}
