/*
 * Wraps an asynchronous ApiClient so subclasses can make blocking calls. Each fetch method issues
 * one client call (getResponse, post, put or delete), waits on the returned future, and sends any
 * failure through resolveFailure. An ExecutionException caused by an ApiResponseException becomes
 * that exception's response, and every other failure is rethrown unchecked. createOptions starts a
 * request builder for a portal using the cached flag set at construction.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.util.concurrent.ExecutionException;

public abstract class AbstractResultFetcher {
  protected final ApiClient asyncClient;
  protected final boolean cached;

  public AbstractResultFetcher(ApiClient asyncClient, boolean cached) {
    this.asyncClient = asyncClient;
    this.cached = cached;
  }

  protected final HttpResponse2 fetchPrimary(ApiRequest apiRequest)  {
      try {
        // This blocks the calling thread until the future completes, so the result comes back
        // synchronously.
        return asyncClient.getResponse(apiRequest).get();
      } catch (InterruptedException | ExecutionException e) {
        return resolveFailure(e);
      }
  }

  protected final HttpResponse2 fetchSecondary(ApiRequest apiRequest)  {
      try {
        return asyncClient.post(apiRequest).get();
      } catch (InterruptedException | ExecutionException e) {
        return resolveFailure(e);
      }
  }

  protected final HttpResponse2 fetchThird(ApiRequest apiRequest)  {
    try {
      return asyncClient.put(apiRequest).get();
    } catch (InterruptedException | ExecutionException e) {
      return resolveFailure(e);
    }
  }

  protected final HttpResponse2 fetchFourth(ApiRequest apiRequest)  {
    try {
      return asyncClient.delete(apiRequest).get();
    } catch (InterruptedException | ExecutionException e) {
      return resolveFailure(e);
    }
  }

  // Returns the response carried by an ApiResponseException; any other failure is rethrown.
  private HttpResponse2 resolveFailure(Exception e) {
      // Interruption is never turned into a response, so callers see it as an unchecked exception.
      if (!(e instanceof ExecutionException)) {
        throw Throwables.propagate(e);
      }
      if (!(e.getCause() instanceof ApiResponseException)) {
        throw Throwables.propagate(e);
      }
      return ((ApiResponseException)e.getCause()).getResponse();
    }

  /**
   * The cached flag is fixed for each fetcher, so every request built here shares it.
   */
  protected ApiRequestBuilder createOptions(final int portalId) {
    return ApiRequestBuilder.forPortal(portalId, cached);
  }
}
