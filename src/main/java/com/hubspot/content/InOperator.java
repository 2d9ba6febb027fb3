package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "in": the column equals one of the values.
 */
public class InOperator extends ListColumnOperator {
  public InOperator() {
    super("in");
  }

  @Override
  protected Condition condition(Field<?> field, Param<?>[] params) {
    return field.in(params);
  }
}
