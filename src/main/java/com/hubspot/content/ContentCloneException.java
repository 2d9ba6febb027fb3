package com.hubspot.content;

/**
 * A content object that could not be cloned.
 */
public class ContentCloneException extends RuntimeException {

  public ContentCloneException(String message) {
    super(message);
  }
}
