/*
 * Sends analytics API calls by handing each variant's arguments to the one AnalyticsRequestBuilder
 * made in the constructor, building the request and running it through execute on the injected
 * client. The HTTP client, parser and mapper arrive through Guice setter injection only after
 * construction, so httpClient stays null until setHttpClient runs. A send made before that fails
 * with a NullPointerException in execute.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Blocking base of the analytics API clients: requests are built by {@link AnalyticsRequestBuilder}
 * and run on the injected HTTP client. The response is handed back as it came, whatever its
 * status, so callers check the status themselves.
 */
public class BaseAnalyticsClient {

  protected HttpClient2 httpClient;
  protected AnalyticsRequestBuilder requestBuilder;
  protected ObjectMapper mapper;
  protected AnalyticsResponseParser sourcesMapper;

  public BaseAnalyticsClient(String domain,
                             Integer apiVersion,
                             String apiKey) {
    // Domain, API version and key are fixed here for the life of the client, and every send reuses
    // this builder.
    this.requestBuilder = new AnalyticsRequestBuilder(domain, apiVersion, apiKey);
  }

  /**
   * Guice calls this after the constructor, which is why the field cannot be final.
   */
  @Inject
  public void setHttpClient(@Named("Analytics HTTP Client") HttpClient2 httpClient) {
    this.httpClient = httpClient;
  }

  @Inject
  public void setResponseParser(AnalyticsResponseParser sourcesMapper) {
    this.sourcesMapper = sourcesMapper;
  }

  @Inject
  public void setMapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  protected HttpResponse2 sendRequest(Integer portalId, String urlPart, HttpMethod method,
                                      ContentType acceptType) throws IOException {
    return execute(requestBuilder.createRequest(portalId, urlPart, method, acceptType));
  }

  protected HttpResponse2 sendRequest(Integer portalId, String urlPart, HttpMethod method,
                                      ContentType2 acceptType) throws IOException {
    // Converts the alternate enum by constant name and then takes the ContentType path, so both
    // overloads build the same request.
    return sendRequest(portalId, urlPart, method, toContentType(acceptType));
  }

  protected HttpResponse2 sendRequestWithList(Integer portalId, String urlPart, HttpMethod method,
                                              List<String> queryParams) throws IOException {
    return execute(requestBuilder.createRequest(portalId, urlPart, method, queryParams));
  }

  protected HttpResponse2 sendRequestWithLists(Integer portalId, String urlPart, HttpMethod method,
                                               List<String> queryParams,
                                               List<String> formParams) throws IOException {
    return execute(requestBuilder.createRequest(portalId, urlPart, method, queryParams, formParams));
  }

  protected HttpResponse2 sendRequestWithListsAndFilter(Integer portalId, String urlPart, HttpMethod method,
                                                        List<String> queryParams,
                                                        List<String> formParams,
                                                        ContentType2 acceptType) throws IOException {
    // Only the accept type is given in this variant, converted the same way as in the single-type
    // overload.
    return execute(requestBuilder.createRequest(portalId, urlPart, method, queryParams, formParams,
        toContentType(acceptType)));
  }

  protected HttpResponse2 sendRequestWithTwoFilters(Integer portalId, String urlPart, HttpMethod method,
                                                    List<String> queryParams,
                                                    List<String> formParams,
                                                    ContentType contentType,
                                                    ContentType acceptType) throws IOException {
    // The builder takes acceptType before contentType, the reverse of this method's parameter
    // order.
    return execute(requestBuilder.createRequest(portalId, urlPart, method, queryParams, formParams,
        acceptType, contentType));
  }

  private HttpResponse2 execute(HttpRequestBuilder builder) throws IOException {
    // build() turns the builder into the request, and the client's response comes back unchanged.
    return httpClient.execute(builder.build());
  }

  private static ContentType toContentType(ContentType2 contentType) {
    // A null type stays null, and a constant named X maps to ContentType.X. If ContentType has no
    // constant with that name, valueOf throws IllegalArgumentException.
    return contentType == null ? null : ContentType.valueOf(contentType.name());
  }
}
