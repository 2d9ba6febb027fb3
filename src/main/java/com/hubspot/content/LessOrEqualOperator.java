package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "lte": the column is less than or equal to the value.
 */
public class LessOrEqualOperator extends ColumnOperator {
  public LessOrEqualOperator() {
    super("lte");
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
}
