/*
 * Unchecked exception that carries only a message, with no cause or code.
 */
package com.hubspot.content;

public class ContentException extends RuntimeException {
  public ContentException(String message) {
    super(message);
  }
}
