/*
 * Describes one enrollment of a vid at a step of a workflow, and supplies a mutable Builder that
 * also implements the interface, so a builder can be passed wherever an Enrollment2 is read. The
 * second Builder constructor fills every field from a workflow proto and a step reference. It
 * takes the step path and list index from WorkflowSteps, and the expected delay from the step.
 * getUid is computed on each call from only the workflow id, vid, enrollment count and step id.
 * Two enrollments that share those four values therefore get the same uid, whatever their portal,
 * path, timing or correlation id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.apache.commons.codec.digest.DigestUtils;

public interface Enrollment2 extends BuilderSource<Enrollment2.Builder> {
  /**
   * Jackson leaves this derived value out of the JSON, so it is never read back and is always
   * recomputed from the fields.
   */
  @JsonIgnore
  String getUid();

  int getPortalId();

  int getWorkflowId();

  int getStepId();

  int getScheduledStepListIndex();

  String getStepPath();

  String getStepName();

  long getRecurringOffset();

  long getVid();

  short getEnrollmentCount();

  long getExpectedDelay();

  long getExpectedExecTime();

  Optional<String> getCorrelationId();

  boolean isRecurring();

  /**
   * Unset fields keep Java defaults until a setter runs: zero for the numbers and null for
   * stepPath. Only correlationId and recurring get explicit defaults.
   */
  static class Builder extends ImmutableBuilderBase<Enrollment2, Builder>
    implements Enrollment2 {
    private int portalId;
    private long recurringOffset;
    private int workflowId;
    private int stepId;
    private int scheduledStepListIndex;
    private String stepPath;
    private long vid;
    private short enrollmentCount;
    private long expectedDelay;
    private long expectedExecTime;
    private Optional<String> correlationId = Optional.absent();
    private boolean recurring = false;

    public Builder() {
    }

    /**
     * portalId and workflowId come from workflow, and expectedDelay comes from step rather than
     * from a parameter. The step name and index are looked up with WorkflowSteps.
     */
    public Builder(
      ProtoMessages.Workflow workflow,
      ProtoMessages.EntityRef step,
      long vid,
      short enrollmentCount,
      long recurringOffset,
      long expectedExectime,
      Optional<String> correlationId,
      boolean recurring
    ) {
      // The setters are chained in this order, and setEnrollmentCount may throw
      // IllegalArgumentException part way through. The path from WorkflowSteps goes through
      // setStepName, which writes the same field as setStepPath.
      this.setPortalId(workflow.getPortalId())
        .setRecurringOffset(recurringOffset)
        .setWorkflowId(workflow.getId())
        .setStepId(step.getId())
        .setStepName(WorkflowSteps.getStepPath(workflow, step))
        .setScheduledStepListIndex(WorkflowSteps.getStepIndex(workflow, step))
        .setVid(vid)
        .setEnrollmentCount(enrollmentCount)
        .setExpectedDelay(step.getExpectedDelay())
        .setExpectedExecTime(expectedExectime)
        .setCorrelationId(correlationId)
        .setRecurring(recurring);
    }

    @Override
    public String getUid() {
      // Example: workflowId 12, vid 345, enrollmentCount 2 and stepId 7 format to
      // "12-345-2-7-new", and DigestUtils.shaHex turns that into a 40-character SHA-1 hex string.
      return DigestUtils.shaHex(
        String.format(
          "%d-%d-%d-%d-new",
          workflowId,
          vid,
          enrollmentCount,
          stepId
        )
      );
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public int getWorkflowId() {
      return workflowId;
    }

    public Builder setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      return this;
    }

    @Override
    public int getStepId() {
      return stepId;
    }

    public Builder setStepId(int stepId) {
      this.stepId = stepId;
      return this;
    }

    /**
     * Writes the same field as setStepId; the two setters are interchangeable.
     */
    public Builder setStepIdAlias(int stepId) {
      this.stepId = stepId;
      return this;
    }

    /**
     * Writes the same field as setScheduledStepListIndex.
     */
    public Builder setScheduledStepListIndexAlias(int index) {
      this.scheduledStepListIndex = index;
      return this;
    }

    @Override
    public int getScheduledStepListIndex() {
      return scheduledStepListIndex;
    }

    public Builder setScheduledStepListIndex(int scheduledStepListIndex) {
      this.scheduledStepListIndex = scheduledStepListIndex;
      return this;
    }

    @Override
    public String getStepPath() {
      return stepPath;
    }

    public Builder setStepPath(String stepPath) {
      this.stepPath = stepPath;
      return this;
    }

    @Override
    public String getStepName() {
      // Step name and step path share the single stepPath field, so setStepName and setStepPath
      // overwrite each other.
      return stepPath;
    }

    public Builder setStepName(String stepName) {
      this.stepPath = stepName;
      return this;
    }

    @Override
    public long getRecurringOffset() {
      return recurringOffset;
    }

    public Builder setRecurringOffset(long recurringOffset) {
      this.recurringOffset = recurringOffset;
      return this;
    }

    @Override
    public long getVid() {
      return vid;
    }

    public Builder setVid(long vid) {
      this.vid = vid;
      return this;
    }

    @Override
    public short getEnrollmentCount() {
      return enrollmentCount;
    }

    public Builder setEnrollmentCount(short enrollmentCount) {
      // A negative count is rejected with IllegalArgumentException and the field is left
      // unchanged. Zero is accepted.
      Preconditions.checkArgument(enrollmentCount >= 0, "Enrollment count cannot be negative");
      this.enrollmentCount = enrollmentCount;
      return this;
    }

    @Override
    public long getExpectedDelay() {
      return expectedDelay;
    }

    public Builder setExpectedDelay(long expectedDelay) {
      this.expectedDelay = expectedDelay;
      return this;
    }

    @Override
    public long getExpectedExecTime() {
      return expectedExecTime;
    }

    public Builder setExpectedExecTime(long expectedExecTime) {
      this.expectedExecTime = expectedExecTime;
      return this;
    }

    @Override
    public Optional<String> getCorrelationId() {
      return correlationId;
    }

    public Builder setCorrelationId(Optional<String> correlationId) {
      this.correlationId = correlationId;
      return this;
    }

    @Override
    public boolean isRecurring() {
      return recurring;
    }

    public Builder setRecurring(boolean recurring) {
      this.recurring = recurring;
      return this;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Builder builder = (Builder) o;

      // Every field takes part except recurring, so two builders that differ only in that flag are
      // equal.
      return (Objects.equal(this.portalId, builder.portalId) &&
        Objects.equal(this.workflowId, builder.workflowId) &&
        Objects.equal(this.stepId, builder.stepId) &&
        Objects.equal(
          this.scheduledStepListIndex,
          builder.scheduledStepListIndex
        ) &&
        Objects.equal(this.stepPath, builder.stepPath) &&
        Objects.equal(this.vid, builder.vid) &&
        Objects.equal(this.enrollmentCount, builder.enrollmentCount) &&
        Objects.equal(this.expectedDelay, builder.expectedDelay) &&
        Objects.equal(
          this.recurringOffset,
          builder.recurringOffset
        ) &&
        Objects.equal(
          this.correlationId,
          builder.correlationId
        ) &&
        Objects.equal(
          this.expectedExecTime,
          builder.expectedExecTime
        ));
    }

    @Override
    public int hashCode() {
      // Hashes a subset of the fields used by equals, leaving out correlationId and
      // recurringOffset, so equal builders always produce equal hashes.
      return Objects.hashCode(
        portalId,
        workflowId,
        stepId,
        scheduledStepListIndex,
        stepPath,
        vid,
        enrollmentCount,
        expectedDelay,
        expectedExecTime
      );
    }
  }
}
