package com.hubspot.content;

/**
 * A special type of {@link HttpStatusException} which conveys the 401 status code.
 */
public class UnauthorizedException extends HttpStatusException {

  /**
   * The status code is fixed and the cause is always null.
   */
  public static final int STATUS_CODE = 401;

  /**
   * Constructs a new exception for a HTTP request whose response has the 401 status code and default message, "unauthenticated request".
   */
  public UnauthorizedException() {
    // Uses "unauthenticated request" as the default message.
    this("unauthenticated request");
  }

  /**
   * Constructs a new exception for a HTTP request whose response has the 401 status, message and a null cause.
   */
  public UnauthorizedException(String message) {
    super(STATUS_CODE, message, null);
  }

}
