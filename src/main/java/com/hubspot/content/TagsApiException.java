/*
 * Unchecked error from the tags client that carries the HTTP status code of a failed response.
 */
package com.hubspot.content;

public class TagsApiException extends RuntimeException {
  private int statusCode;

  public TagsApiException(String message, int statusCode) {
    super(message);
    this.statusCode = statusCode;
  }

  /**
   * Leaves statusCode at 0; TagsClient uses this form when a request throws IOException.
   */
  public TagsApiException(Throwable cause) {
    super(cause);
  }

  public int getStatusCode() {
    return statusCode;
  }
}
