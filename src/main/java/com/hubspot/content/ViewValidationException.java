package com.hubspot.content;

/**
 * Thrown when a built view fails its check. Unchecked, so the with* copies and the JSON creators
 * of the views can let it propagate.
 */
public class ViewValidationException extends RuntimeException {

  public ViewValidationException(String message) {
    super(message);
  }
}
