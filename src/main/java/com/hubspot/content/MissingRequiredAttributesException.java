package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set; the message names them.
 */
public class MissingRequiredAttributesException extends BuildException {

  public MissingRequiredAttributesException(String message) {
    super(message);
  }
}
