package com.hubspot.content;

/**
 * Adds nothing to HttpException; each constructor only passes its arguments on.
 */
public class HttpStatusException extends HttpException {
  /**
   * Constructs a new exception for a HTTP request whose response has the given HTTP status code, message and cause.
   */
  public HttpStatusException(int statusCode, String message, Throwable cause) {
    super(statusCode, message, cause);
  }

  public HttpStatusException() {
    super();
  }

  public HttpStatusException(String message) {
    super(message);
  }

  public HttpStatusException(String message, Throwable cause) {
    super(message, cause);
  }

  public HttpStatusException(int statusCode, String message) {
    super(statusCode, message);
  }

}
