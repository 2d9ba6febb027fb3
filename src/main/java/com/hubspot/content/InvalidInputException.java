/*
 * Reports a 400 status carrying the caller's message unchanged.
 */
package com.hubspot.content;

public class InvalidInputException extends HttpStatusException {

  public InvalidInputException(String message) {
    super(400, message);
  }
}
