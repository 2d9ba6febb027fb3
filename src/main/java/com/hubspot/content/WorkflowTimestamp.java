/*
 * Pairs a workflow id with a timestamp read from JSON, and can fold a list of such pairs into a
 * map keyed by workflow id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WorkflowTimestamp {

  private final int workflowId;
  private final long timestamp;

  @JsonCreator
  public WorkflowTimestamp(@JsonProperty("workflowId") int workflowId,
                           @JsonProperty("timestamp") long timestamp) {
    this.workflowId = workflowId;
    this.timestamp = timestamp;
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * An empty list yields an empty map.
   */
  public static Map<Integer, Long> workflowIdToTimestamp(List<WorkflowTimestamp> workflowTimestamps) {
    // Duplicate workflow ids make Collectors.toMap throw IllegalStateException; the map's
    // iteration order is unspecified.
    return workflowTimestamps.stream().collect(Collectors.toMap(WorkflowTimestamp::getWorkflowId, WorkflowTimestamp::getTimestamp));
  }
}
