/*
 * Unchecked exception with an optional message; the no-argument form leaves it null.
 */
package com.hubspot.content;

public class ContentRuntimeException extends RuntimeException {
  public ContentRuntimeException() {}

  public ContentRuntimeException(String message) {
    super(message);
  }
}
