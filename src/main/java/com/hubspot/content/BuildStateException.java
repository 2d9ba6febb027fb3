package com.hubspot.content;

/**
 * Thrown by a builder's build() when required attributes were never set (or attribute
 * initializers form a cycle); the message names them.
 */
public class BuildStateException extends IncompleteBuilderException {

  public BuildStateException(String message) {
    super(message);
  }
}
