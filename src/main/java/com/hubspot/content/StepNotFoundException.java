/*
 * Unchecked exception that can record a vid; the no-argument form leaves vid at 0.
 */
package com.hubspot.content;

public class StepNotFoundException extends RuntimeException {
  public long vid;

  public StepNotFoundException(String message, long vid) {
    super(message);
    this.vid = vid;
  }

  public StepNotFoundException() {
  }
}
