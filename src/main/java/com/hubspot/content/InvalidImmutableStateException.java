package com.hubspot.content;

/**
 * Thrown by a builder's build() when the attributes set do not make a valid instance.
 */
public class InvalidImmutableStateException extends BuildException {

  public InvalidImmutableStateException(String message) {
    super(message);
  }
}
