/*
 * Mutable bundle tying a ConditionGroups to a time granularity for aggregation and an account id;
 * its setters return void, so calls cannot be chained as on the other models.
 */
package com.hubspot.content;

public class ConditionRule {
  private ConditionGroups conditionGroup;
  private QueryColumn.TimeGranularity aggregation;
  private int accountId;

  public ConditionGroups getConditionGroup() {
    return conditionGroup;
  }

  public void setConditionGroup(ConditionGroups conditionGroup) {
    this.conditionGroup = conditionGroup;
  }

  public QueryColumn.TimeGranularity getAggregation() {
    return aggregation;
  }

  public void setAggregation(QueryColumn.TimeGranularity aggregation) {
    this.aggregation = aggregation;
  }

  public int getAccountId() {
    return accountId;
  }

  public void setAccountId(int accountId) {
    this.accountId = accountId;
  }
}
