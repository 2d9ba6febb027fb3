package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "in": the column equals one of the values.
 */
public class DetailView2 extends ListColumnOperator {
  public DetailView2() {
    super("in");
  }

  @Override
  protected Condition condition(Field<?> field, Param<?>[] params) {
    return field.in(params);
  }
}
