/*
 * Holds a step id and a step id count bound from JSON through the @JsonCreator constructor.
 * Neither value is checked for sign or range.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StepIdRange {
  private final int stepId;
  private final int stepIdCount;

  @JsonCreator
  public StepIdRange(
    @JsonProperty("stepId") int stepId,
    @JsonProperty("stepIdCount") int stepIdCount
  ) {
    this.stepId = stepId;
    this.stepIdCount = stepIdCount;
  }

  public int getStepId() {
    return stepId;
  }

  public int getStepIdCount() {
    return stepIdCount;
  }
}
