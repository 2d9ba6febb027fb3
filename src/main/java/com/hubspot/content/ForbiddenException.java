package com.hubspot.content;

/**
 * A special type of {@link HttpStatusException} which conveys the 403 status code.
 */
public class ForbiddenException extends HttpStatusException {

  /**
   * The status code is fixed and the cause is always null.
   */
  public static final int STATUS_CODE = 403;

  /**
   * Constructs a new exception for a HTTP request whose response has the 403 status code and default message, "unauthorized request".
   */
  public ForbiddenException() {
    // Uses "unauthorized request" as the default message.
    this("unauthorized request");
  }

  /**
   * Constructs a new exception for a HTTP request whose response has the 403 status, message and a null cause.
   */
  public ForbiddenException(String message) {
    super(STATUS_CODE, message, null);
  }

}
