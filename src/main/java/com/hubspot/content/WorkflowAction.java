package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.WorkflowValidator.WorkflowError;
import com.hubspot.content.WorkflowValidator.WorkflowWarning;

import java.util.List;

/**
 * An action of a workflow step that writes itself into the step's container proto. Id and order
 * live in the base action (see Action); the validator's errors and warnings for the action are
 * kept beside it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WorkflowAction extends Action {
  private List<WorkflowError> entryFilters;
  private List<WorkflowWarning> exitFilters;

  public WorkflowAction() {
    super();
  }

  public WorkflowAction(EntityRef container) {
    super(container);
  }

  /**
   * Built by ActionListBuilder from the container and one of its sub-action messages; the
   * subclass reads the message itself.
   */
  public WorkflowAction(EntityRef container, GeneratedMessageV3 message) {
    super(container);
  }

  /**
   * Sets this action's own message on the container builder and returns the builder.
   */
  public abstract EntityRef.Builder applyTo(EntityRef.Builder builder);

  public List<WorkflowError> getEntryFilters() {
    return entryFilters;
  }

  public void setEntryFilters(List<WorkflowError> entryFilters) {
    this.entryFilters = entryFilters;
  }

  public List<WorkflowWarning> getExitFilters() {
    return exitFilters;
  }

  public void setExitFilters(List<WorkflowWarning> exitFilters) {
    this.exitFilters = exitFilters;
  }
}
