package com.hubspot.content;

import org.jooq.Condition;

/**
 * A query condition and whether it also applies when only counting rows.
 */
public class ConditionSpec {
  final Condition condition;
  final boolean countable;

  public ConditionSpec(Condition condition, boolean countable) {
    this.condition = condition;
    this.countable = countable;
  }
}
