/*
 * Registers the operator name "contains" with ColumnOperator; toParam wraps a field in a
 * FieldParam whose condition applies jOOQ's contains to the bound parameter.
 */
package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "contains": the column contains the value.
 */
public class ContainsOperator extends ColumnOperator {
  public ContainsOperator() {
    super("contains");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().contains(param);
      }
    };
  }
}
