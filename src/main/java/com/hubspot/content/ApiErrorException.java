/*
 * Unchecked base exception for failed API calls: the constructor reads the status code and body
 * from the response, keeps both for callers, and puts them into the message text.
 */
package com.hubspot.content;

/**
 * Signifies that the API returned an error response.
 */
public abstract class ApiErrorException extends RuntimeException {
  private final int statusCode;
  private final String body;

  protected ApiErrorException(HttpResponse2 response) {
    super(String.format("API error - server returned %s. Body:\n%s", response.getStatusCode(), response.getAsString()));
    statusCode = response.getStatusCode();
    body = response.getAsString();
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getBody() {
    return body;
  }
}
