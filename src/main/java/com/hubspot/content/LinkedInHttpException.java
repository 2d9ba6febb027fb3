package com.hubspot.content;

/**
 * A non-2xx answer from LinkedIn, with its status code and message.
 */
public class LinkedInHttpException extends HttpStatusException {

  private static final long serialVersionUID = 1L;

  public LinkedInHttpException(int statusCode, String message, ErrorResponse errorResponse) {
    super(statusCode, message);
  }
}
