package com.hubspot.content;

/**
 * An update of a content object that failed.
 */
public class ContentUpdateException extends RuntimeException {

  public ContentUpdateException(String message) {
    super(message);
  }
}
