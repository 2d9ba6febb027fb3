/*
 * Central HTTP helper for the rendering API. It builds GET and POST requests against the
 * configured base URL with the portal id as a query parameter, then either returns the raw
 * response or checks the status and decodes JSON with a caller-chosen mapper. In the typed
 * variants a non-success status becomes an IOException carrying the full response, and the
 * Optional variants first map 404 to empty. getWithHost instead sends host headers through the
 * client that does not follow redirects.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Optional;

import javax.inject.Named;

public class PublicApiClient {

  private final HttpClient2 httpClient;
  private final HttpClient2 noRedirectsClient;
  private final ObjectMapper snakeMapper;
  private final ObjectMapper camelMapper;
  private final Value2<String> baseUrl;

  @Inject
  public PublicApiClient(
    @Named(ContentRenderingModule.DEFAULT_HTTP_CLIENT_NAME) HttpClient2 httpClient,
    @Named(ContentRenderingModule.NO_REDIRECTS_HTTP_CLIENT_NAME) HttpClient2 noRedirectsClient,
    @Named(ContentRenderingModule.SNAKE_MAPPER_NAME) ObjectMapper snakeMapper,
    @Named(ContentRenderingModule.CAMEL_MAPPER_NAME) ObjectMapper camelMapper,
    @Named("content.rendering.api.base.url") Value2<String> baseUrl
  ) {
    this.httpClient = httpClient;
    this.noRedirectsClient = noRedirectsClient;
    this.snakeMapper = snakeMapper;
    this.camelMapper = camelMapper;
    this.baseUrl = baseUrl;
  }

  public ObjectMapper getSnakeMapper() {
    return this.snakeMapper;
  }

  public ObjectMapper getCamelMapper() {
    return camelMapper;
  }

  public HttpResponse2 getWithHost(String path, String host,
                                   Optional<Multimap<String, String>> queryParams) throws IOException {
    // The path is joined with a slash, so a path of internal/email/5 becomes
    // base/internal/email/5. A path starting with a slash would give a double slash.
    String url = String.format("%s/%s", baseUrl.get(), path);
    HttpRequest2.HttpRequestBuilder request = HttpRequest2
        .newBuilder()
        .setMethod(HttpRequest2.HttpMethod.GET)
        .setUrl(url);

    if (queryParams.isPresent()) {
      request.setQueryParams(queryParams.get());
    }

    // The same host goes in both the Host header and the public host header, and no portalId
    // parameter is added on this path.
    request.addHeader("Host", host);
    request.addHeader("X-HS-Public-Host", host);

    // Uses the client built without redirect following and with two retries, so a redirect
    // response comes back to the caller as is.
    return noRedirectsClient.execute(request.build());
  }

  public HttpResponse2 get(String path, int portalId, Optional<String> publicHost,
                           Optional<Multimap<String, String>> queryParams) throws IOException {
    String url = String.format("%s/%s", baseUrl.get(), path);
    HttpRequest2.HttpRequestBuilder request = HttpRequest2
        .newBuilder()
        .setMethod(HttpRequest2.HttpMethod.GET)
        .setUrl(url)
        .setQueryParam("portalId", portalId);

    if (queryParams.isPresent()) {
      request.setQueryParams(queryParams.get());
    }

    if (publicHost.isPresent()) {
      request.addHeader("X-HS-Public-Host", publicHost.get());
    }

    // Returns the response whatever its status; the typed wrappers below decide how failures are
    // handled.
    return httpClient.execute(request.build());
  }

  public <T> T getAs(String path, int portalId, Optional<String> publicHost,
                     Optional<Multimap<String, String>> queryParams, ObjectMapper mapper,
                     Class<T> rtn) throws IOException {
    HttpResponse2 response = get(path, portalId, publicHost, queryParams);
    // Decoding is attempted only after a successful status, so error bodies are never parsed as
    // the target type.
    if (!response.isSuccess()) { throw new IOException(String.format(
        "COS public api error: portalId: %s, path: %s, response: %s", portalId, path,
        response.toString(true))); }
    return mapper.readValue(response.getAsString(), rtn);
  }

  public <T> Optional<T> getOptionalAs(String path, int portalId, Optional<String> publicHost,
                                       Optional<Multimap<String, String>> queryParams, ObjectMapper mapper,
                                       Class<T> rtn) throws IOException {
    HttpResponse2 response = get(path, portalId, publicHost, queryParams);
    // 404 is checked before isSuccess so a missing resource becomes an empty Optional; any other
    // failing status throws.
    if(response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Optional.empty();
    } else if (!response.isSuccess()) {
      throw new IOException(String.format(
          "COS public api error: portalId: %s, path: %s, response: %s", portalId, path,
          response.toString(true)));
    }
    return Optional.of(mapper.readValue(response.getAsString(), rtn));
  }

  /**
   * TypeReference overload for generic targets such as lists or maps, with the same error rule as
   * the Class overload.
   */
  public <T> T getAs(String path, int portalId, Optional<String> publicHost,
                     Optional<Multimap<String, String>> queryParams, ObjectMapper mapper,
                     TypeReference<T> rtn) throws IOException {
    HttpResponse2 response = get(path, portalId, publicHost, queryParams);
    if (!response.isSuccess()) { throw new IOException(String.format(
        "COS public api error: portalId: %s, path: %s, response: %s", portalId, path,
        response.toString(true))); }
    return mapper.readValue(response.getAsString(), rtn);
  }

  public HttpResponse2 post(String path, int portalId, Optional<?> body, Optional<Multimap<String, String>> queryParams, Optional<String> publicHost, ObjectMapper mapper) throws IOException {
    String url = String.format("%s/%s", baseUrl.get(), path);
    HttpRequest2.HttpRequestBuilder request = HttpRequest2
      .newBuilder()
      .setMethod(HttpRequest2.HttpMethod.POST)
      .setUrl(url)
      .setQueryParam("portalId", portalId);

    if (queryParams.isPresent()) {
      request.setQueryParams(queryParams.get());
    }

    if (publicHost.isPresent()) {
      request.addHeader("X-HS-Public-Host", publicHost.get());
    }

    // A String body is sent as is with no content type set. Any other body is serialized by the
    // given mapper and marked as JSON. An empty Optional sends no body.
    if (body.isPresent() && String.class.isInstance(body.get())) {
      request.setBody((String) body.get());
    } else if (body.isPresent()) {
      request.setContentType(HttpRequest2.ContentType2.JSON);
      request.setBody(mapper.writeValueAsBytes(body.get()));
    }

    return httpClient.execute(request.build());
  }

  public <T> T postAs(String path, int portalId, Optional<?> body, Optional<Multimap<String, String>> queryParams,
                      Optional<String> publicHost, ObjectMapper mapper, Class<T> rtn) throws IOException {
    // The same mapper serializes the request body and decodes the response, so both must use one
    // naming style.
    HttpResponse2 response = post(path, portalId, body, queryParams, publicHost, mapper);
    if (!response.isSuccess()) {
      throw new IOException(String.format("COS public api error: portalId: %s, path: %s, response: %s",
        portalId, path, response.toString(true)));
    }
    return mapper.readValue(response.getAsString(), rtn);
  }

  public <T> Optional<T> postOptionalAs(String path, int portalId, Optional<?> body, Optional<Multimap<String, String>> queryParams,
                                        Optional<String> publicHost, ObjectMapper mapper, Class<T> rtn) throws IOException {
    HttpResponse2 response = post(path, portalId, body, queryParams, publicHost, mapper);
    // Same 404-to-empty rule as getOptionalAs, applied to the POST response.
    if(response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Optional.empty();
    } else if (!response.isSuccess()) {
      throw new IOException(String.format(
        "COS public api error: portalId: %s, path: %s, response: %s", portalId, path,
        response.toString(true)));
    }
    return Optional.of(mapper.readValue(response.getAsString(), rtn));
  }
}
