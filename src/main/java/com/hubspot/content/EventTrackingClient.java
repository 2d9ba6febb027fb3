/*
 * Builds and sends HTTP requests to the event tracking API through an injected HttpClient2. The
 * three builder methods join the configured base URL with a path; buildRequest and
 * buildPortalRequest delegate to buildRequestWithPortal, which adds a protobuf body, SNAPPY auth
 * and an optional portalId parameter. sendRequest returns the raw response, while sendAndParse
 * turns error responses into HttpException and decodes the rest.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.Message;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class EventTrackingClient implements Closeable {

  private final Value2<String> baseUrl;
  private final HttpClient2 httpClient;

  @Inject
  public EventTrackingClient(
      @Named("eventtracking.api.base.url") Value2<String> baseUrl,
      @Named("eventtracking.default.http.client") HttpClient2 httpClient) {
    this.baseUrl = baseUrl;
    this.httpClient = httpClient;
  }

  public <T extends Message> HttpRequest2 buildRequest(
      HttpRequest2.HttpMethod httpMethod, String path, T body) {
    return buildRequestWithPortal(httpMethod, Optional.<Integer>absent(), path, Collections.<String, Object>emptyMap(), body);
  }

  public <T extends Message> HttpRequest2 buildPortalRequest(
          HttpRequest2.HttpMethod httpMethod, int portalId, String path, T body) {
    return buildRequestWithPortal(httpMethod, Optional.of(portalId), path, Collections.<String, Object>emptyMap(), body);
  }

  public HttpRequest2 newGetRequest(String path, Map<String, ? extends Object> queryParams){
    // The base URL is read through baseUrl.get() on each call and simply prefixed, so base "B" and
    // path "/x" give "B/x" with no separator added. This GET builder sets no body and no auth.
    HttpRequest2.HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
            .setUrl(String.format("%s%s", this.baseUrl.get(), path))
            .setMethod(HttpRequest2.HttpMethod.GET);

    // Each value goes through String.valueOf, so 5 becomes "5" and a null value becomes "null".
    for(Map.Entry<String, ? extends Object> parameter: queryParams.entrySet()){
      httpRequestBuilder.setQueryParam(parameter.getKey(), String.valueOf(parameter.getValue()));
    }

    return httpRequestBuilder.build();
  }

  public <T extends Message> HttpRequest2 buildRequestWithPortal(
      HttpRequest2.HttpMethod httpMethod,
      Optional<Integer> portalId,
      String path,
      Map<String, ? extends Object> queryParams,
      T body) {

    HttpRequest2.HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
            .setUrl(String.format("%s%s", this.baseUrl.get(), path))
            .setMethod(httpMethod)
            .setBody(body)
            .setAuth(HttpRequest2.Auth.SNAPPY);

    // portalId is added before the caller's parameters.
    if (portalId.isPresent()) {
      httpRequestBuilder.setQueryParam("portalId", portalId.get());
    }

    for(Map.Entry<String, ? extends Object> parameter: queryParams.entrySet()){
      httpRequestBuilder.setQueryParam(parameter.getKey(), String.valueOf(parameter.getValue()));
    }

    return httpRequestBuilder.build();
  }

  /**
   * No error check here: a failing status comes back as an ordinary response for the caller to
   * inspect.
   */
  public HttpResponse2 sendRequest(HttpRequest2 httpRequest) throws IOException {
    return httpClient.execute(httpRequest);

  }

  public <T> T sendAndParse(HttpRequest2 httpRequest, Class<T> clazz) throws IOException {
    HttpResponse2 response = httpClient.execute(httpRequest);
    Preconditions.checkNotNull(response, "Got null http response");

    // The exception message carries the status code, the request URI and the response body text.
    if (response.isError()) {
      throw new HttpException(response.getStatusCode(), String.format("Unknown EventTracking API failure: [%s] [%s] %s",
              response.getStatusCode(), httpRequest.getUri(), response.getAsString()));
    }
    return response.getAs(clazz);
  }

  @Override
  public void close() throws IOException {
    httpClient.close();
  }
}
