/*
 * Holds one contact's enrollment in one workflow as an immutable value that Jackson builds through
 * the annotated constructor. The with methods return new instances that change status, timestamp,
 * count or step path, and each goes back through the constructor, so its rules apply again.
 * Equality and hashing use all seven fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

public class WorkflowEnrollment {
  private final int portalId;
  private final long vid;
  private final int workflowId;
  private final short enrollmentCount;
  private final EnrollmentStatus status;
  private final long timestamp;
  private final String stepPath;


  @JsonCreator
  public WorkflowEnrollment(@JsonProperty("portalId") int portalId, @JsonProperty("vid") long vid,
                            @JsonProperty("workflowId") int workflowId,
                            @JsonProperty("enrollmentCount") short enrollmentCount,
                            @JsonProperty("status") EnrollmentStatus status,
                            @JsonProperty("timestamp") long timestamp,
                            @JsonProperty("stepPath") String stepPath) {
    this.portalId = portalId;
    this.vid = vid;
    this.workflowId = workflowId;
    // A negative count is stored as zero, so -3 becomes 0; this holds for JSON input and for every
    // with method.
    this.enrollmentCount = (enrollmentCount < 0) ? Short.valueOf((short) 0) : enrollmentCount;
    this.status = status;
    this.timestamp = timestamp;
    this.stepPath = stepPath;
  }

  public int getPortalId() {
    return portalId;
  }

  public long getVid() {
    return vid;
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public short getEnrollmentCount() {
    return enrollmentCount;
  }

  public EnrollmentStatus getStatus() {
    return status;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getStepPath() {
    return stepPath;
  }

  @JsonIgnore
  public boolean isEnrolled() {
    return status == EnrollmentStatus.ENROLLED;
  }

  @JsonIgnore
  public boolean isCompleted() {
    return status == EnrollmentStatus.COMPLETED;
  }

  public WorkflowEnrollment withStatus(EnrollmentStatus status) {
    // Stamps the change with the current wall-clock time in milliseconds, so results of separate
    // calls may differ in timestamp and thus in equals.
    return withStatusAt(status, System.currentTimeMillis());
  }

  public WorkflowEnrollment withStatusAt(EnrollmentStatus status, long timestamp) {
    // Keeps the count and step path; only status and timestamp change.
    return new WorkflowEnrollment(portalId, vid, workflowId, enrollmentCount, status, timestamp, stepPath);
  }

  public WorkflowEnrollment withStatusAndCount(EnrollmentStatus status, short enrollmentCount, long timestamp) {
    // The new count passes the constructor clamp, so a negative value becomes zero.
    return new WorkflowEnrollment(portalId, vid, workflowId, enrollmentCount, status, timestamp, stepPath);
  }

  public WorkflowEnrollment withStepPath(String stepPath) {
    // Status and timestamp are kept, so setting a step path does not move the timestamp.
    return new WorkflowEnrollment(portalId, vid, workflowId, enrollmentCount, status, timestamp, stepPath);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // WorkflowEnrollment.
    if (o == null || getClass() != o.getClass()) return false;
    WorkflowEnrollment that = (WorkflowEnrollment) o;
    return Objects.equal(portalId, that.portalId)
        && Objects.equal(vid, that.vid)
        && Objects.equal(workflowId, that.workflowId)
        && Objects.equal(enrollmentCount, that.enrollmentCount)
        && Objects.equal(status, that.status)
        && Objects.equal(timestamp, that.timestamp)
        && Objects.equal(stepPath, that.stepPath);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, so equal instances always hash equally.
    return Objects.hashCode(portalId, vid, workflowId, enrollmentCount, status, timestamp, stepPath);
  }
}
