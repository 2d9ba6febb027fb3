package com.hubspot.content;

/**
 * A non-2xx answer from LinkedIn, with its status code and the parsed error body.
 */
public class LinkedInHttpException extends HttpStatusException {

  private static final long serialVersionUID = 1L;

  private final ErrorResponse errorResponse;

  public LinkedInHttpException(int statusCode, String message, ErrorResponse errorResponse) {
    super(statusCode, message);
    this.errorResponse = errorResponse;
  }

  public ErrorResponse getErrorResponse() {
    return errorResponse;
  }
}
