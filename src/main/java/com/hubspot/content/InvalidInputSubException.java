/*
 * Subtype of InvalidInputException that passes its message straight through, keeping status 400.
 */
package com.hubspot.content;

public class InvalidInputSubException extends InvalidInputException {
  public InvalidInputSubException(String message) {
    super(message);
  }
}
