package com.hubspot.content;

/**
 * A contact property value was rejected (status 400); the message is the response body.
 */
public class InvalidPropertyValueException extends HttpStatusException {

  private static final long serialVersionUID = 1L;

  public InvalidPropertyValueException(String message) {
    super(400, message);
  }
}
