/*
 * Builds nucleus API URLs from path segments, runs GET or POST requests through the named
 * HttpClient2, and offers helpers to reject failed responses and read JSON string arrays. Lookups
 * call getJson, getProtobuf or postProtobuf, pass the response through checkSuccess, then decode
 * it. IOException from the client is rethrown unchecked, so callers only see runtime exceptions.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@Singleton
public class NucleusClient {
  private static final String API_PATH = "nucleus/v1";

  private final HttpClient2 httpClient;
  /**
   * Read on every request through buildPath, so each URL uses the value current at that moment.
   */
  private final Value2<String> apiUrl;

  @Inject
  public NucleusClient(@Named(NucleusModule.DEFAULT_HTTP_CLIENT_NAME) HttpClient2 httpClient, @Named("nucleus.api.url") Value2<String> apiUrl) {
    this.httpClient = httpClient;
    this.apiUrl = apiUrl;
  }

  public HttpResponse2 getProtobuf(Object... segments) {
    return get(HttpRequest2.ContentType2.PROTOBUF, segments);
  }

  public HttpResponse2 postProtobuf(Object... segments) {
    return post(HttpRequest2.ContentType2.PROTOBUF, segments);
  }

  public HttpResponse2 getJson(Object... segments) {
    return get(HttpRequest2.ContentType2.JSON, segments);
  }

  private HttpResponse2 get(HttpRequest2.ContentType2 type, Object... segments) {
    String url = buildPath(segments);

    try {
      return httpClient.execute(HttpRequest2.newBuilder()
          .setMethod(HttpRequest2.HttpMethod.GET)
          .setUrl(url)
          .setContentType(type)
          .build());
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  private HttpResponse2 post(HttpRequest2.ContentType2 type, Object... segments) {
    final String url = buildPath(segments);

    try {
      return httpClient.execute(HttpRequest2.newBuilder()
          .setMethod(HttpRequest2.HttpMethod.POST)
          .setUrl(url)
          .setContentType(type)
          .build());
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Unlike get and post, this only builds the request and returns it without sending it.
   */
  public HttpRequest2 delete(Object... segments) {
    String url = buildPath(segments);
    return HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.DELETE)
        .setUrl(url)
        .build();
  }

  /**
   * Returns the response unchanged on success so it can be chained into decoding; on failure the
   * exception message includes the status, the request URI and the body.
   */
  public HttpResponse2 checkSuccess(HttpResponse2 response) {
    if (!response.isSuccess()) {
      throw new RuntimeException(String.format("Issue making request to nucleus. code = %s, request = %s, response = %s",
          response.getStatusCode(),
          response.getRequest().getUri(),
          response.getAsString()));
    }

    return response;
  }

  public Set<String> toStringSet(HttpResponse2 response) {
    Set<String> set = new HashSet<>();

    JsonNode node = response.getAsJsonNode();
    // A non-array body yields an empty set, and non-text elements are skipped: ["a", 1, "a"] gives
    // {"a"}.
    if (node.isArray()) {
      for(JsonNode subNode : node) {
        if (subNode.isTextual()) {
          set.add(subNode.asText());
        }
      }
    }

    return set;
  }

  private String buildPath(Object... segments) {
    // Segments are joined with '/' using toString and no URL encoding. With apiUrl "base", the
    // segments ("hubs", 53, "scopes") give "base/nucleus/v1/hubs/53/scopes". Joiner throws
    // NullPointerException on a null segment.
    return String.format("%s/%s/%s", apiUrl.get(), API_PATH, Joiner.on("/").join(segments));
  }
}
