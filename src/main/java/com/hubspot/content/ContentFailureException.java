/*
 * Unchecked exception that can be thrown with or without a message.
 */
package com.hubspot.content;

public class ContentFailureException extends RuntimeException {
  public ContentFailureException() {}

  public ContentFailureException(String message) {
    super(message);
  }
}
