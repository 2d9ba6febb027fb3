package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set; the message names them.
 */
public class ImmutablesBuildException extends BuildException {

  public ImmutablesBuildException(String message) {
    super(message);
  }
}
