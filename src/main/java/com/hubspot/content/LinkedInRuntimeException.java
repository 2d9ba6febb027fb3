/*
 * Unchecked LinkedIn exception with a message and an optional cause; it carries no HTTP status.
 */
package com.hubspot.content;

public class LinkedInRuntimeException extends RuntimeException {

  public LinkedInRuntimeException(String message) {
    super(message);
  }

  public LinkedInRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
