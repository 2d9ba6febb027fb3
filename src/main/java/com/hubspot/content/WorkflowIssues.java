package com.hubspot.content;

/**
 * What validating a workflow can report about its actions and steps: errors, of which
 * WorkflowValidator treats some as blocking, and warnings.
 */
public final class WorkflowIssues {

  private WorkflowIssues() {
  }

  public enum WorkflowError {
    CANNOT_CHANGE_WORKFLOW_TYPE,
    CANNOT_HAVE_DUPLICATE_TRIGGER_SETS,
    BRANCH_DEPTH_EXCEEDED,
    FILTER_PROPERTY_TYPE_HAS_CHANGED
  }

  public enum WorkflowWarning {
  }
}
