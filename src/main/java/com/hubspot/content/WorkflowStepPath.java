/*
 * Pairs a workflow id with a step path read from JSON, and can fold a list of such pairs into a
 * map keyed by workflow id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WorkflowStepPath {

  private final int workflowId;
  private final String stepPath;

  @JsonCreator
  public WorkflowStepPath(@JsonProperty("workflowId") int workflowId, @JsonProperty("stepPath") String stepPath) {
    this.workflowId = workflowId;
    // A null path becomes empty, which also keeps toMap below from failing on null values.
    this.stepPath = Strings.nullToEmpty(stepPath);
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public String getStepPath() {
    return stepPath;
  }

  public static Map<Integer, String> workflowIdToStepPath(List<WorkflowStepPath> workflowStepPaths) {
    // Collectors.toMap throws IllegalStateException on a duplicate workflowId, for example two
    // entries for workflow 7.
    return workflowStepPaths.stream().collect(Collectors.toMap(WorkflowStepPath::getWorkflowId, WorkflowStepPath::getStepPath));
  }
}
