package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "not_null": the column holds a value. The value itself is not used.
 */
public class NotNullOperator extends ColumnOperator {
  public NotNullOperator() {
    super("not_null");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().isNotNull();
      }
    };
  }
}
