/*
 * Names a workflow by id and name together with one of its trigger sets. equals and hashCode use
 * all three fields, so refs can be deduplicated in sets or used as map keys.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.hubspot.content.ProtoMessages.TriggerSet;

public class WorkflowTriggerRef {
  private TriggerSet triggerSet;
  private int workflowId;
  private String workflowName;

  @JsonCreator
  public WorkflowTriggerRef(@JsonProperty("triggerSet") TriggerSet triggerSet,
                            @JsonProperty("workflowId") int workflowId,
                            @JsonProperty("workflowName") String workflowName) {
    this.triggerSet = triggerSet;
    this.workflowId = workflowId;
    this.workflowName = workflowName;
  }

  public TriggerSet getTriggerSet() {
    return triggerSet;
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public String getWorkflowName() {
    return workflowName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match. Guava's Objects.equal boxes workflowId and treats two null
    // names, or two null sets, as equal.
    if (o == null || getClass() != o.getClass()) return false;
    WorkflowTriggerRef that = (WorkflowTriggerRef) o;
    return Objects.equal(triggerSet, that.triggerSet)
        && Objects.equal(workflowId, that.workflowId)
        && Objects.equal(workflowName, that.workflowName);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal refs get equal hashes.
    return Objects.hashCode(triggerSet, workflowId, workflowName);
  }
}
