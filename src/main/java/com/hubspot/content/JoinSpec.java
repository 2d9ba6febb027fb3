/*
 * Holds one join: the table to join, its ON condition, and whether the join is outer.
 */
package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.TableLike;

public class JoinSpec {

  private final TableLike<?> table;
  private final Condition condition;
  private final boolean outer;

  public JoinSpec(TableLike<?> table, Condition condition, boolean outer) {
    this.table = table;
    this.condition = condition;
    this.outer = outer;
  }

  /**
   * Builds an inner join, since outer is false; BeanTableBinding.buildTable uses this form.
   */
  public JoinSpec(TableLike<?> table, Condition condition) {
    this(table, condition, false);
  }

  public TableLike<?> getTable() {
    return table;
  }

  public Condition getCondition() {
    return condition;
  }

  public boolean isOuter() {
    return outer;
  }
}
