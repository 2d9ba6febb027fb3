package com.hubspot.content;

import java.io.IOException;

/**
 * Decides whether {@link HttpClient2} sends a request again: after an I/O failure, and after a
 * server error (5xx) response. Subclasses narrow or widen the rules.
 */
public class DefaultRetryPolicy implements RetryPolicy {

  public boolean shouldRetry(HttpRequest2 request, HttpResponse2 response) {
    return shouldRetryResponse(request, response);
  }

  public boolean shouldRetryResponse(HttpRequest2 request, HttpResponse2 response) {
    return response.isServerError();
  }

  public boolean shouldRetryException(HttpRequest2 request, IOException exception) {
    return true;
  }
}
