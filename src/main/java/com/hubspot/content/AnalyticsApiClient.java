/*
 * Base for synchronous analytics clients. The constructor fixes an AnalyticsEndpoint, and Guice
 * injects the HTTP client, response parser and ObjectMapper through setters. Subclasses call
 * execute, which has the endpoint build the request and then sends it. The setters must have run
 * before execute or shutdown, because both dereference the injected client field.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class AnalyticsApiClient {

  protected final AnalyticsEndpoint endpoint;
  protected HttpClient2 httpClient;
  protected AnalyticsResponseParser resultMapper;
  protected ObjectMapper mapper;

  public AnalyticsApiClient(String domain, Integer version) {
    this.endpoint = new AnalyticsEndpoint(domain, version);
  }

  public AnalyticsApiClient(
    String domain,
    Integer version,
    String urlFormat
  ) {
    this.endpoint = new AnalyticsEndpoint(
      domain,
      version,
      urlFormat
    );
  }

  @Inject
  public void setHttpClient(@Named("Analytics HTTP Client") HttpClient2 httpClient) {
    this.httpClient = httpClient;
  }

  @Inject
  public void setResultMapper(AnalyticsResponseParser resultMapper) {
    this.resultMapper = resultMapper;
  }

  @Inject
  public void setMapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  /**
   * Subclasses pass a request that holds the query data and settings that hold path, method and
   * content types; the endpoint merges both into one builder before sending.
   */
  protected HttpResponse2 execute(AnalyticsRequest request, AnalyticsHttpSettings httpSettings) throws IOException, AnalyticsClientException {
    return sendRequest(endpoint.buildRequest(request, httpSettings));
  }

  public void shutdown() {
    httpClient.close();
  }

  private HttpResponse2 sendRequest(HttpRequest2.HttpRequestBuilder requestBuilder) throws IOException, AnalyticsClientException {
    HttpResponse2 response = httpClient.execute(requestBuilder.build());

    // isSuccess responses and 404 are returned unchanged, so callers receive a missing resource as
    // a response and must check its status themselves. Every other status becomes an
    // AnalyticsClientException carrying the status code and the body text.
    if (response.isSuccess() || response.getStatusCode() == 404) {
      return response;
    } else {
      throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
    }
  }
}
