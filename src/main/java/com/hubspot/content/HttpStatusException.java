package com.hubspot.content;

/**
 * Adds nothing to HttpException; it only passes the three arguments on.
 */
public class HttpStatusException extends HttpException {
  /**
   * Constructs a new exception for a HTTP request whose response has the given HTTP status code, message and cause.
   */
  public HttpStatusException(int statusCode, String message, Throwable cause) {
    super(statusCode, message, cause);
  }

}
