package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set; the message names them.
 */
public class IncompleteBuildException extends BuildException {

  public IncompleteBuildException(String message) {
    super(message);
  }
}
