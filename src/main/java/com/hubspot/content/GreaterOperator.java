package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "gt": the column is greater than the value.
 */
public class GreaterOperator extends ColumnOperator {
  public GreaterOperator() {
    super("gt");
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
}
