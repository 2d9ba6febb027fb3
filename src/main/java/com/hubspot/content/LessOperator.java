package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "lt": the column is less than the value.
 */
public class LessOperator extends ColumnOperator {
  public LessOperator() {
    super("lt");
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
}
