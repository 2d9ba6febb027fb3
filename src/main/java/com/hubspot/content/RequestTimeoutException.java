/*
 * IOException for a request that passed its hard timeout, keeping the request and putting its URI
 * in the message.
 */
package com.hubspot.content;

import java.io.IOException;

/**
 * Thrown when a request exceeded its hard timeout.
 */
public class RequestTimeoutException extends IOException {

  static final long serialVersionUID = 1L;

  private final HttpRequest2 request;

  public RequestTimeoutException(HttpRequest2 request, Throwable cause) {
    // request must be non-null, because getUri is called on it before the field is set.
    super("Request exceeded hard timeout, URL=" + request.getUri(), cause);
    this.request = request;
  }

  public HttpRequest2 getRequest() {
    return request;
  }
}
