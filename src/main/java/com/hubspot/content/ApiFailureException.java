/*
 * Unchecked exception holding the numeric error code of a failed internal API call; the message
 * shows the code and then the server text on a new line.
 */
package com.hubspot.content;

/**
 * Indicates that the internal API call failed
 */
public class ApiFailureException extends RuntimeException {
  private final int errorCode;

  public ApiFailureException(int errorCode, String s) {
    super(String.format("The API service failed to process your request. Error code was '%s'. Error message was:\n%s", errorCode, s));
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
