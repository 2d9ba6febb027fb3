/*
 * Builds JSON POST and PUT request builders against a configured base URL and runs finished
 * requests on an injected blocking client. It also hands that client, a non-blocking client, the
 * ObjectMapper and the base URL to callers. The create methods return unbuilt builders so callers
 * can add more before building and passing the request to execute.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class ContentApiClient {

  private final HttpClient2 apiClient;
  private final ObjectMapper objectMapper;
  private final String baseUrl;
  private final NioHttpClient nioClient;

  @Inject
  public ContentApiClient(@Named("Content API Client") HttpClient2 apiClient,
                          ObjectMapper objectMapper,
                          @Named("Content API Nio Client") NioHttpClient nioClient,
                          @Named("hubspot.content.api.base.url") String baseUrl) {
    this.apiClient = apiClient;
    this.nioClient = nioClient;
    this.objectMapper = objectMapper;
    this.baseUrl = baseUrl;
  }

  /**
   * The URL is plain concatenation, so any slash between baseUrl and pathPrefix must come from one
   * of them; portalId is always a query parameter, and a null object leaves the body unset.
   */
  public HttpRequest2.HttpRequestBuilder createPostRequest(String pathPrefix, String object, int portalId) {
    String url = baseUrl + pathPrefix;
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setUrl(url)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setQueryParam("portalId", portalId);

    if (object != null) {
      builder.setBody(object);
    }

    return builder;
  }

  public HttpRequest2.HttpRequestBuilder createPutRequest(String pathPrefix, String object,
                                                            int portalId, Long id) {
    // The id goes straight after pathPrefix, so "widgets/" with id 42 gives baseUrl +
    // "widgets/42"; a null id throws NullPointerException.
    String url = baseUrl + pathPrefix + id.toString();
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.PUT)
        .setUrl(url)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setQueryParam("portalId", portalId);

    if (object != null) {
      builder.setBody(object);
    }

    return builder;
  }


  public HttpResponse2 execute(HttpRequest2 request) throws IOException {
    return apiClient.execute(request);
  }

  public NioHttpClient getNioClient() {
    return nioClient;
  }

  public HttpClient2 getApiClient() {
    return apiClient;
  }

  public ObjectMapper getObjectMapper() {
    return objectMapper;
  }

  public String getBaseUrl() {
    return baseUrl;
  }
}
