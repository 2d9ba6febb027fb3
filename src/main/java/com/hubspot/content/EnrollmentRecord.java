/*
 * Holds the portal id, workflow id, vid, a timestamp and an expected execution time for one
 * enrollment, with no setters. Jackson builds it through the @JsonCreator constructor, matching
 * each JSON property to a parameter by name. The values are stored as given, with no range checks.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EnrollmentRecord {
  private final int portalId;
  private final int workflowId;
  private final long vid;
  private final long timestamp;
  private final long expectedExecTime;

  @JsonCreator
  public EnrollmentRecord(
    @JsonProperty("portalId") int portalId,
    @JsonProperty("workflowId") int workflowId,
    @JsonProperty("vid") long vid,
    @JsonProperty("timestamp") long timestamp,
    @JsonProperty("expectedExecTime") long expectedExecTime
  ) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.vid = vid;
    this.timestamp = timestamp;
    this.expectedExecTime = expectedExecTime;
  }

  public int getPortalId() {
    return portalId;
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public long getVid() {
    return vid;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getExpectedExecTime() {
    return expectedExecTime;
  }
}
