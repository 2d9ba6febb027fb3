/*
 * Sends rate-limited asynchronous requests to the analytics api and turns failed responses into
 * exceptions. The constructor builds only the AnalyticsRequestBuilder, and the HTTP client, rate
 * limit, parser and mapper are supplied afterwards through Guice setter injection. Each send
 * overload asks the request builder for a request with the matching set of arguments and then
 * passes it to sendAndCheck. sendAndCheck runs the request through the shared limiter and wraps
 * the result in a future that fails for any error status except 404. The HTTP client and the
 * limiter must both be injected before the first send.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Low-level client for the api.
 */
@Deprecated
@Singleton
public class AnalyticsClient {

  /**
   * Set only by setHttpClient, and every send goes through it, so it is null until injection has
   * run.
   */
  protected NioHttpClient httpClient;
  protected AnalyticsRequestBuilder requestBuilder;
  protected int rateLimit;
  /**
   * setRateLimit rejects any configured value above this with an IllegalArgumentException.
   */
  protected static final int MAX_RATE_LIMIT = 500; // rate limit of analyics api

  protected AnalyticsResponseParser responseParser;
  protected ObjectMapper mapper;
  /**
   * Built in setRateLimit and shared by every request this instance sends, so all calls draw on
   * one budget; it stays null until that setter runs.
   */
  protected Limiter rateLimiter;

  public AnalyticsClient(String domain,
                         Integer apiVersion,
                         String apiKey) {
    // Because this call is made inside the constructor, an overriding createRequestBuilder runs
    // before the subclass's own field initializers.
    this.requestBuilder = createRequestBuilder(domain, apiVersion, apiKey);
  }

  @Inject
  public void setHttpClient(@Named("Analytics NioHttpClient") NioHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  @Inject
  public void setRateLimit(
      @Named("hubspot.analytics.api.async.rate.limit") int rateLimit) {
    // Only the upper bound is checked. For example, 600 fails with a message naming 500 and 600,
    // while 500 is accepted.
    Preconditions.checkArgument(rateLimit <= MAX_RATE_LIMIT,
        "The maximum rate the analytics api can be hit with is %s; you supplied %s.",
        MAX_RATE_LIMIT, rateLimit);
    this.rateLimit = rateLimit;
    // The limiter is built from the same configured value for both of its arguments.
    this.rateLimiter = Limiters2.windowed(rateLimit, rateLimit);
  }

  @Inject
  public void setResponseParser(AnalyticsResponseParser responseParser) {
    this.responseParser = responseParser;
  }

  @Inject
  public void setMapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  /**
   * Subclasses can override this to supply a different builder, for example one built with a
   * custom URL format.
   */
  protected AnalyticsRequestBuilder createRequestBuilder(String domain, Integer apiVersion,
                                                   String apiKey) {
    return new AnalyticsRequestBuilder(domain, apiVersion, apiKey);
  }

  /**
   * Each send overload differs only in which createRequest overload it calls. All of them end in
   * sendAndCheck, so rate limiting and status checking are the same for every one.
   */
  protected ListenableFuture<HttpResponse2> send(Integer portalId, String urlPart, HttpMethod method,
                                          ContentType acceptType) throws IOException, AnalyticsClientException {
    HttpRequestBuilder httpRequestBuilder = requestBuilder
        .createRequest(portalId, urlPart, method, acceptType);
    return sendAndCheck(httpRequestBuilder);
  }

  protected ListenableFuture<HttpResponse2> send(Integer portalId, String urlPart, HttpMethod method,
                                          List<String> queryParams) throws IOException, AnalyticsClientException {
    HttpRequestBuilder httpRequestBuilder = requestBuilder
        .createRequest(portalId, urlPart, method, queryParams);
    return sendAndCheck(httpRequestBuilder);
  }

  protected ListenableFuture<HttpResponse2> send(Integer portalId, String urlPart, HttpMethod method,
                                          List<String> queryParams,
                                          List<String> formParams) throws IOException, AnalyticsClientException {
    HttpRequestBuilder httpRequestBuilder = requestBuilder
        .createRequest(portalId, urlPart, method, queryParams, formParams);
    return sendAndCheck(httpRequestBuilder);
  }

  protected ListenableFuture<HttpResponse2> send(Integer portalId, String urlPart, HttpMethod method,
                                          List<String> queryParams,
                                          List<String> formParams,
                                          ContentType acceptType) throws IOException, AnalyticsClientException {
    HttpRequestBuilder httpRequestBuilder = requestBuilder
        .createRequest(portalId, urlPart, method, queryParams, formParams, acceptType);
    return sendAndCheck(httpRequestBuilder);
  }

  protected ListenableFuture<HttpResponse2> send(Integer portalId, String urlPart, HttpMethod method,
                                          List<String> queryParams,
                                          List<String> formParams,
                                          ContentType acceptType,
                                          ContentType contentType) throws IOException, AnalyticsClientException {
    HttpRequestBuilder httpRequestBuilder = requestBuilder
        .createRequest(portalId, urlPart, method, queryParams, formParams, acceptType,
            contentType);
    return sendAndCheck(httpRequestBuilder);
  }

  private ListenableFuture<HttpResponse2> sendAndCheck(HttpRequestBuilder builder)
      throws IOException, AnalyticsClientException {
    // Futures.transform applies the check when the response arrives. An exception thrown inside
    // the function makes the returned future fail with that exception as its cause, so callers see
    // it when they read the future and not at this call.
    return Futures.transform(httpClient.executeListenableLimited(builder.build(), rateLimiter),
          new Function<HttpResponse2,HttpResponse2>() {
            // A 404 comes back as a normal response so that callers can treat it as "no data";
            // AnalyticsResponseParser, for one, maps a 404 to a default result. Any other
            // unsuccessful status is thrown with its status code and body.
            public HttpResponse2 checkResponse(HttpResponse2 response) {
              //404 responses are passed through to the caller
              if (!response.isSuccess() && response.getStatusCode() != 404)
                throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
              return response;
            }
	    //apply delegates to checkResponse
	    @Override
	    public HttpResponse2 apply(HttpResponse2 resp){
	      return checkResponse(resp);
	    }
          }
    );
  }
}
