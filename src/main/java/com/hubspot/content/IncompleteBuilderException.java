package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set; the message names them.
 */
public class IncompleteBuilderException extends BuildException {

  public IncompleteBuilderException(String message) {
    super(message);
  }
}
