/*
 * Holds the result of resolving a step in a workflow: the step proto, its name and its list index.
 * QueuedStep copies all three into its own fields.
 */
package com.hubspot.content;

public class StepReference {
  private final ProtoMessages.EntityRef step;
  private final String stepName;
  private final int stepIndex;

  public StepReference(ProtoMessages.EntityRef step, String stepName, int stepIndex) {
    this.step = step;
    this.stepName = stepName;
    this.stepIndex = stepIndex;
  }

  public ProtoMessages.EntityRef getStep() {
    return step;
  }

  public String getStepName() {
    return stepName;
  }

  public int getStepIndex() {
    return stepIndex;
  }
}
