/*
 * Registers the operator name "icontains" with ColumnOperator; toParam wraps a field in a
 * FieldParam whose condition applies jOOQ's containsIgnoreCase to the bound parameter.
 */
package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "icontains": the column contains the value, ignoring case.
 */
public class ContainsIgnoreCaseOperator extends ColumnOperator {
  public ContainsIgnoreCaseOperator() {
    super("icontains");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition condition(Param<T> param) {
        return getField().containsIgnoreCase(param);
      }
    };
  }
}
