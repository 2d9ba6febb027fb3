/*
 * Exception carrying HTTP status 429, with "too many requests" as the default message.
 */
package com.hubspot.content;

public class TooManyRequestsException extends HttpStatusException {

  public TooManyRequestsException() {
    this("too many requests");
  }

  public TooManyRequestsException(String message) {
    super(STATUS_CODE, message);
  }

  public static final int STATUS_CODE = 429;
}
