package com.hubspot.content;

/**
 * A special type of {@link HttpException} which conveys the 409 status code.
 */
public class ConflictException2 extends HttpException {

  /**
   * The status code is fixed and the cause is always null.
   */
  public static final int STATUS_CODE = 409;

  /**
   * Constructs a new exception for a HTTP request whose response has the 409 status code.
   */
  public ConflictException2() {
    // Uses "Conflict" as the default message.
    this("Conflict");
  }

  /**
   * Constructs a new exception for a HTTP request whose response has the 409 status code and message.
   */
  public ConflictException2(final String message) {
    super(STATUS_CODE, message);
  }

}
