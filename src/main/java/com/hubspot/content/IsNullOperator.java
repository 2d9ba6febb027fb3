package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "is_null": the column holds no value. The value itself is not used.
 */
public class IsNullOperator extends ColumnOperator {
  public IsNullOperator() {
    super("is_null");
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
}
