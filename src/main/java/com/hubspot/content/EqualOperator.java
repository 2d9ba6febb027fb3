package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "eq": the column equals the value. Every converted property has it.
 */
public class EqualOperator extends ColumnOperator {
  public EqualOperator() {
    super("eq");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().eq(param);
      }
    };
  }
}
