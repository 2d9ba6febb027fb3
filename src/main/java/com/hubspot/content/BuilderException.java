package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set (or attribute
 * initializers form a cycle); the message names them.
 */
public class BuilderException extends IncompleteBuilderException {

  public BuilderException(String message) {
    super(message);
  }
}
