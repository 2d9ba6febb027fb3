/*
 * Unchecked IllegalStateException for failures while working out a value; the constructors without
 * a message use a fixed default message, with or without a cause.
 */
package com.hubspot.content;

/**
 * Thrown when something unexpected happens during the determination of a value.
 */
public class ValueDeterminationException extends IllegalStateException {
  private static final String DEFAULT_MESSAGE =
      "Unexpected exception during attempt to determine value! ";

  public ValueDeterminationException() {
    super(DEFAULT_MESSAGE);
  }

  public ValueDeterminationException(String message) {
    super(message);
  }

  public ValueDeterminationException(String message, Throwable cause) {
    super(message, cause);
  }

  public ValueDeterminationException(Throwable cause) {
    super(DEFAULT_MESSAGE, cause);
  }
}
