/*
 * Retry class that a FailureCategory carries; HARD is the default for categories built without
 * one.
 */
package com.hubspot.content;

public enum Retryability {
  SOFT,
  TRANSIENT,
  HARD;

  private Retryability() {
  }
}
