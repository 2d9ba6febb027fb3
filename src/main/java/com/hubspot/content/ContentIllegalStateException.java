/*
 * IllegalStateException subtype taking only a message; IllegalStateException catch blocks still
 * catch it.
 */
package com.hubspot.content;

public class ContentIllegalStateException extends IllegalStateException {
  public ContentIllegalStateException(String message) {
    super(message);
  }
}
