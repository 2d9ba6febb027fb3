/*
 * Immutable pair of a step number and its timestamp, fixed at construction and exposed through
 * getters only.
 */
package com.hubspot.content;

public class StepTimestamp {
  
  private final int step;
  private final long timestamp;

  public StepTimestamp(int step, long timestamp) {
    super();
    this.step = step;
    this.timestamp = timestamp;
  }

  public int getStep() {
    return step;
  }

  public long getTimestamp() {
    return timestamp;
  }
  
}
