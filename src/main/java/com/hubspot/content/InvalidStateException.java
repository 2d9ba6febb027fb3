package com.hubspot.content;

/**
 * Thrown when a value cannot be computed from the state it is in, such as derived attributes
 * that depend on each other in a cycle during initialization.
 */
public class InvalidStateException extends IllegalStateException {

  public InvalidStateException(String message) {
    super(message);
  }
}
