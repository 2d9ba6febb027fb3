/*
 * Pairs a workflow and a queue-slot record with the step an enrollment points at, resolving that
 * step once at construction. The constructor takes the vid from the slot and resolves the step
 * through WorkflowSteps.resolveStepRef. It then copies the delay, count, timing, correlation and
 * recurring values from the enrollment, and calls validate last. Construction therefore fails with
 * StepNotFoundException if the step cannot be resolved, or with a Preconditions exception if a
 * value is out of range. Portal and workflow ids are not stored; they are read from the workflow
 * on each call.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueuedStep {
  private static final Logger LOG = LoggerFactory.getLogger(QueuedStep.class);

  private ProtoMessages.Workflow workflow;
  private ProtoMessages.EntityRef step;
  private ContactProtos.ContactRecord2 queueSlot;
  private long vid;
  private String stepPath;
  private int stepId;
  private int scheduledStepListIndex;
  private long expectedDelay;
  private short enrollmentCount;
  private long expectedExecTime;
  private int attemptCount;
  private long enqueueTime;
  private long recurringOffset;
  private Optional<String> correlationId;
  private boolean recurring;

  public QueuedStep(
    ProtoMessages.Workflow workflow,
    ContactProtos.ContactRecord2 queueSlot,
    Enrollment2 enrollment,
    int attemptCount,
    long enqueueTime
  ) {
    this.workflow = workflow;
    this.queueSlot = queueSlot;
    // vid must be set before findStep runs, because the StepNotFoundException thrown there carries
    // this.vid.
    this.vid = queueSlot.getVid();

    this.attemptCount = attemptCount;
    this.enqueueTime = enqueueTime;

    // The step, its name and its index come from the resolved reference, not from the enrollment.
    // So stepId can differ from enrollment.getStepId().
    StepReference stepReference = findStep(enrollment, workflow);

    this.stepPath = stepReference.getStepName();
    this.step = stepReference.getStep();
    this.scheduledStepListIndex = stepReference.getStepIndex();
    this.stepId = this.step.getId();
    this.expectedDelay = enrollment.getExpectedDelay();
    this.enrollmentCount = enrollment.getEnrollmentCount();
    this.expectedExecTime = enrollment.getExpectedExecTime();
    this.recurringOffset = enrollment.getRecurringOffset();
    this.correlationId = enrollment.getCorrelationId();
    this.recurring = enrollment.isRecurring();

    // Runs only after every field is assigned, because each check reads the stored values.
    validate();
  }

  public QueuedStep(
    ProtoMessages.Workflow workflow,
    ContactProtos.ContactRecord2 queueSlot,
    Enrollment2 enrollment,
    int attemptCount
  ) {
    // An enqueue time of 0 passes validate, which accepts values of 0 or more.
    this(workflow, queueSlot, enrollment, attemptCount, 0);
  }

  private StepReference findStep(
    Enrollment2 enrollment,
    ProtoMessages.Workflow workflow
  ) {
    Optional<StepReference> stepReference = WorkflowSteps.resolveStepRef(
      enrollment,
      workflow
    );
    // An unresolvable step is logged at warn and thrown as StepNotFoundException, so no QueuedStep is
    // created.
    if (stepReference.isPresent()) {
      return stepReference.get();
    } else {
      String error = String.format(
        "%s unable to find stepId in workflow and no steps exist at path %s with index %s",
        EnrollmentDescriptions.describeStep(enrollment),
        enrollment.getStepPath(),
        enrollment.getScheduledStepListIndex()
      );
      LOG.warn(error);
      throw new StepNotFoundException(error, vid);
    }
  }

  private void validate() {
    // Failures throw IllegalStateException, except the portalId check, which uses checkArgument
    // and throws IllegalArgumentException.
    Preconditions.checkState(getWorkflowId() > 0, "workflowId has to be > 0");
    Preconditions.checkState(
      this.scheduledStepListIndex >= 0,
      "scheduledStepListIndex has to be >= 0"
    );
    Preconditions.checkState(this.vid > 0, "vid has to be > 0");
    Preconditions.checkState(this.enrollmentCount >= 0, "Enrollment count has to be >= 0");
    Preconditions.checkState(
      this.expectedDelay >= 0,
      "Expected delay has to be >= 0 millis"
    );
    Preconditions.checkState(
      this.recurringOffset >= 0,
      "Recurring offset has to be >= 0 millis"
    );
    Preconditions.checkArgument(getPortalId() > 0, "portalId has to be > 0");
    Preconditions.checkState(this.enqueueTime >= 0, "enqueueTime has to be >0 millis");
  }

  public int getStepId() {
    return stepId;
  }

  public ProtoMessages.EntityRef getStep() {
    return step;
  }

  public long getVid() {
    return vid;
  }

  public short getEnrollmentCount() {
    return enrollmentCount;
  }

  public ProtoMessages.Workflow getWorkflow() {
    return workflow;
  }

  public int getScheduledStepListIndex() {
    return scheduledStepListIndex;
  }

  public String getStepPath() {
    return stepPath;
  }

  public ContactProtos.ContactRecord2 getQueueSlot() {
    return queueSlot;
  }

  /**
   * Replacing the slot later does not change vid, which was copied from the original slot, and
   * validate is not rerun.
   */
  public void setQueueSlot(ContactProtos.ContactRecord2 queueSlot) {
    this.queueSlot = queueSlot;
  }

  public int getAttemptCount() {
    return attemptCount;
  }

  public long getExpectedExecTime() {
    return expectedExecTime;
  }

  public long getExpectedDelay() {
    return expectedDelay;
  }

  public int getWorkflowId() {
    return workflow.getId();
  }

  public int getPortalId() {
    return workflow.getPortalId();
  }

  /**
   * Returns the same value as getStepId, read directly from the resolved step proto.
   */
  public int getStepKey() {
    return step.getId();
  }

  public long getRecurringOffset() {
    return recurringOffset;
  }

  public Optional<String> getCorrelationId() {
    return correlationId;
  }

  public void setCorrelationId(Optional<String> correlationId) {
    this.correlationId = correlationId;
  }

  public boolean isRecurring() {
    return recurring;
  }

  public long getEnqueueTime() {
    return enqueueTime;
  }
}
