package com.hubspot.content;

import java.io.IOException;

/**
 * Thrown when a response body is larger than the client's maximum body size.
 */
public class BodyTooLargeException extends IOException {

  private final HttpRequest2 request;

  public BodyTooLargeException(HttpRequest2 request) {
    super("Response body is larger than the allowed maximum for " + request.getMethod() + " " + request.getUri());
    this.request = request;
  }

  public HttpRequest2 getRequest() {
    return request;
  }
}
