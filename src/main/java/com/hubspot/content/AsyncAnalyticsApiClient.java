/*
 * Non-blocking counterpart of AnalyticsApiClient. The endpoint is built at construction, and Guice
 * injects an NIO client, a rate limit, a parser and an ObjectMapper. executeAsync returns a future
 * for the response. Every request passes through the shared rate limiter, and the status check
 * runs only when the response arrives. setRateLimit and setNioHttpClient must have run before
 * executeAsync, because both fields start out null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;

@Singleton
public class AsyncAnalyticsApiClient {

  protected NioHttpClient nioHttpClient;
  protected AnalyticsEndpoint endpoint;
  protected AnalyticsResponseParser resultMapper;
  protected ObjectMapper mapper;
  protected Limiter rateLimiter;
  protected int rateLimit;

  /**
   * Upper bound enforced by setRateLimit; a larger configured value is rejected.
   */
  protected static final int MAX_RATE_LIMIT = 500;

  public AsyncAnalyticsApiClient(String domain, Integer version) {
    // createEndpoint can be overridden and runs inside this constructor, so an override executes
    // before any subclass field initializers have run.
    this.endpoint = createEndpoint(domain, version);
  }

  @Inject
  public void setNioHttpClient(@Named("Analytics NioHttpClient") NioHttpClient nioHttpClient) {
    this.nioHttpClient = nioHttpClient;
  }

  @Inject
  public void setRateLimit(@Named("hubspot.analytics.api.async.rate.limit") int rateLimit) {
    // A value above 500 throws IllegalArgumentException, while zero and negative values pass this
    // check. The same value is passed as both arguments of the windowed limiter.
    Preconditions.checkArgument(rateLimit <= MAX_RATE_LIMIT, "The maximum rate the analytics api can be hit with is %s; you supplied %s.", MAX_RATE_LIMIT, rateLimit);
    this.rateLimit = rateLimit;
    this.rateLimiter = Limiters2.windowed(rateLimit, rateLimit);
  }

  @Inject
  public void setResultMapper(AnalyticsResponseParser resultMapper) {
    this.resultMapper = resultMapper;
  }

  @Inject
  public void setMapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  protected AnalyticsEndpoint createEndpoint(String domain, Integer version) {
    return new AnalyticsEndpoint(domain, version);
  }

  protected ListenableFuture<HttpResponse2> executeAsync(AnalyticsRequest request, AnalyticsHttpSettings httpSettings) throws IOException, AnalyticsClientException {
    return sendRequestAsync(endpoint.buildRequest(request, httpSettings));
  }

  private ListenableFuture<HttpResponse2> sendRequestAsync(HttpRequest2.HttpRequestBuilder requestBuilder) throws IOException, AnalyticsClientException {
    ListenableFuture<HttpResponse2> responseFuture = nioHttpClient.executeListenableLimited(
        requestBuilder.build(),
        rateLimiter
    );

    // The status check runs when the future completes. 2xx and 404 pass through. Any other status
    // makes the transform throw, which fails the returned future with AnalyticsClientException
    // rather than throwing from this method.
    return Futures.transform(responseFuture, (com.google.common.base.Function<HttpResponse2, HttpResponse2>) response -> {
      if (response.isSuccess() || response.getStatusCode() == 404) {
        return response;
      } else {
        throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
      }
    });
  }
}
