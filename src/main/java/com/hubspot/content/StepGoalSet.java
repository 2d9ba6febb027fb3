/*
 * Pairs a list of goal steps with a list of goal ids, storing and returning the caller's own list
 * references without copying them.
 */
package com.hubspot.content;

import java.util.List;

public class StepGoalSet {

  private final List<WorkflowGoal> steps;
  private final List<Integer> goalIds;

  public StepGoalSet(List<WorkflowGoal> steps, List<Integer> goalIds) {
    this.steps = steps;
    this.goalIds = goalIds;
  }

  public List<WorkflowGoal> getSteps() {
    return steps;
  }

  public List<Integer> getGoalIds() {
    return goalIds;
  }
}
