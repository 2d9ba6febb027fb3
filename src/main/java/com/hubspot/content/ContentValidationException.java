package com.hubspot.content;

/**
 * Content that fails a check before it is saved, such as a missing or too long name.
 */
public class ContentValidationException extends RuntimeException {

  public ContentValidationException(String message) {
    super(message);
  }
}
