/*
 * Base for clients of the hubs2 HTTP API. It prefixes paths with the configured base URL and
 * "/hubs2/v1", sends GET or POST requests asynchronously, and turns responses into typed values or
 * an HttpException carrying the status code and body. Subclasses chain one of the parse helpers
 * onto the returned future.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public abstract class HubApiClient {
  private final NioHttpClient client;
  private final Value2<String> baseUrl;

  public HubApiClient(
    NioHttpClient client,
    Value2<String> baseUrl
  ) {
    this.client = client;
    this.baseUrl = baseUrl;
  }

  protected CompletableFuture<HttpResponse2> get(String path) {
    // The base URL is read on every call rather than once at construction.
    String url = baseUrl.get() + "/hubs2/v1" + path;

    HttpRequest2 request = HttpRequest2.newBuilder()
      .setUrl(url)
      .build();

    return client.executeCompletable(request);
  }

  protected CompletableFuture<HttpResponse2> post(String path, Object body) {
    String url = baseUrl.get() + "/hubs2/v1" + path;

    HttpRequest2 request = HttpRequest2.newBuilder()
      .setMethod(HttpRequest2.Method.POST)
      .setUrl(url)
      .setBody(body)
      .build();

    return client.executeCompletable(request);
  }

  /**
   * Any non-success status, 404 included, throws; when used inside thenApply, the future completes
   * exceptionally.
   */
  protected <T> T parseOrThrow(HttpResponse2 response, Class<T> responseClass) {
    if (response.isSuccess()) {
      return response.getAs(responseClass);
    }

    throw new HttpException(
      response.getStatusCode(),
      response.getAsString()
    );
  }

  /**
   * Unlike parseOrThrow, a 404 becomes an empty Optional. Example: 200 yields the parsed value,
   * 404 yields empty, and 500 throws.
   */
  protected <T> Optional<T> parseOptional(HttpResponse2 response, Class<T> responseClass) {
    if (response.isSuccess()) {
      return Optional.of(response.getAs(responseClass));
    } else if (response.getStatusCode() == 404) {
      return Optional.empty();
    }

    throw new HttpException(
      response.getStatusCode(),
      response.getAsString()
    );
  }

  protected <T> List<T> parseList(HttpResponse2 response, Class<T> responseClass) {
    if (response.isSuccess()) {
      return response.getAsList(responseClass);
    }

    throw new HttpException(
      response.getStatusCode(),
      response.getAsString()
    );
  }
}
