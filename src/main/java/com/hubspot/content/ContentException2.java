/*
 * Unchecked exception carrying a message and optionally the underlying cause.
 */
package com.hubspot.content;

public class ContentException2 extends RuntimeException {

  public ContentException2(String message) {
    super(message);
  }

  public ContentException2(String message, Throwable cause) {
    super(message, cause);
  }
}
