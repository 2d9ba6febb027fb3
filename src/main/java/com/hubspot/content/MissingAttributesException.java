package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set; the message names them.
 */
public class MissingAttributesException extends BuildException {

  public MissingAttributesException(String message) {
    super(message);
  }
}
