package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "not_in": the column equals none of the values.
 */
public class NotInOperator extends ListColumnOperator {
  public NotInOperator() {
    super("not_in");
  }

  @Override
  protected Condition condition(Field<?> field, Param<?>[] params) {
    return field.notIn(params);
  }
}
