package com.hubspot.content;

import java.io.IOException;

/**
 * A {@link RetryPolicy} controls when requests are retried.
 */
public interface RetryPolicy {

  /**
   * A true result does not guarantee a retry. RetryScheduler also stops once the retry count
   * reaches maxRetries.
   */
  public boolean shouldRetryResponse(HttpRequest2 request, HttpResponse2 response);

  public boolean shouldRetryException(HttpRequest2 request, IOException ex);
}
