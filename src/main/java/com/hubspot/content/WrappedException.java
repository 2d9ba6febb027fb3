package com.hubspot.content;

/**
 * Wraps an unexpected exception.
 */
public class WrappedException extends RuntimeException {
  /**
   * Unchecked wrapper. The original exception is kept as the cause.
   */
  public WrappedException(Exception exc) {
    super(exc);
  }
}
