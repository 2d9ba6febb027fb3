/*
 * Describes a goal as a step id and a value read from JSON; the name is always "GOAL", because
 * neither the creator nor any setter changes it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WorkflowGoal {
  private final int stepId;
  private final int value;
  private String name = "GOAL";

  @JsonCreator
  public WorkflowGoal(@JsonProperty("stepId") int stepId, @JsonProperty("value") int value) {
    this.stepId = stepId;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public int getStepId() {
    return stepId;
  }

  public int getValue() {
    return value;
  }

}
