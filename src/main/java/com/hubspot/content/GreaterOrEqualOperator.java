package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "gte": the column is greater than or equal to the value.
 */
public class GreaterOrEqualOperator extends ColumnOperator {
  public GreaterOrEqualOperator() {
    super("gte");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().ge(param);
      }
    };
  }
}
