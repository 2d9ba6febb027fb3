/*
 * IllegalStateException signalling that a value was requested but is absent; the no-message
 * constructors use a default message that tells callers to ensure the value exists or to call
 * getMaybe instead.
 */
package com.hubspot.content;

/**
 * Thrown when Value#get() is called, but the underlying value is missing.
 */
public class ValueMissingException extends IllegalStateException {
  private static final String DEFAULT_MESSAGE =
      "Value#get() called, but the value is missing! You should either ensure it exists, or if that's " +
          "not possible, consider using Value#getMaybe().";
  
  public ValueMissingException() {
    super(DEFAULT_MESSAGE);
  }

  public ValueMissingException(String message) {
    super(message);
  }

  public ValueMissingException(String message, Throwable cause) {
    super(message, cause);
  }

  public ValueMissingException(Throwable cause) {
    super(DEFAULT_MESSAGE, cause);
  }
}
