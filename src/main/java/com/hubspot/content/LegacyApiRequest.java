/*
 * Immutable description of one request: path, content types, optional body, query params, headers
 * and an optional origin user id. It is built through its Builder and turned into an ApiRequest by
 * toApiRequest. Builder state lives in mutable HashMultimaps and build freezes it into
 * ImmutableMultimaps. toBuilder goes the other way, so a copy can be edited without touching the
 * original.
 */
package com.hubspot.content;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Optional;
import java.util.stream.Collectors;

@Deprecated
public class LegacyApiRequest {
  private final String path;
  private final HttpRequest2.ContentType contentType;
  private final HttpRequest2.ContentType accept;
  private final Optional<Object> body;
  private final ImmutableMultimap<String, String> queryParams;
  private final ImmutableMultimap<String, String> headers;
  private final Optional<Integer> originUserId;

  private LegacyApiRequest(String path,
                           HttpRequest2.ContentType contentType,
                           HttpRequest2.ContentType accept,
                           Optional<Object> body,
                           ImmutableMultimap<String, String> queryParams,
                           ImmutableMultimap<String, String> headers,
                           Optional<Integer> originUserId) {
    this.path = path;
    this.contentType = contentType;
    this.accept = accept;
    this.body = body;
    this.queryParams = queryParams;
    this.headers = headers;
    this.originUserId = originUserId;
  }

  public String getPath() {
    return path;
  }

  public Optional<Object> getBody() {
    return body;
  }

  public ImmutableMultimap<String, String> getQueryParams() {
    return queryParams;
  }

  public ImmutableMultimap<String, String> getHeaders() {
    return headers;
  }

  public ImmutableMultimap<String, String> getOriginHeaders() {
    // Adds X-Origin-UserId only when an id is set, so with no id the map is empty; id 42 gives
    // X-Origin-UserId=42.
    ImmutableMultimap.Builder builder = ImmutableMultimap.builder();
    if (originUserId.isPresent()) {
      builder.put("X-Origin-UserId", Integer.toString(originUserId.get()));
    }

    return builder.build();
  }

  public Optional<Integer> getOriginUserId() {
    return originUserId;
  }

  public HttpRequest2.ContentType getContentType() {
    return contentType;
  }

  public HttpRequest2.ContentType getAccept() {
    return accept;
  }

  public Builder toBuilder() {
    Builder builder = new Builder(path);
    builder.body = body;
    builder.contentType = contentType;
    builder.accept = accept;
    // Copies into fresh HashMultimaps, so edits on the builder never reach this request's
    // immutable maps.
    builder.queryParams = HashMultimap.create(queryParams);
    builder.headers = HashMultimap.create(headers);
    builder.originUserId = originUserId;

    return builder;
  }

  public com.hubspot.content.ApiRequest toApiRequest() {
    // Content types are converted to ContentType2 and each header becomes a string HeaderParam.
    // The origin user id is passed on separately rather than as a header entry.
    return ApiRequest.builder()
        .subPath(path)
        .body(body)
        .contentType(contentType.toContentType2())
        .accept(accept.toContentType2())
        .setQueryParams(queryParams)
        .addExtraHeaders(headers.entries().stream().map(e -> HeaderParam.of(TypedHeader.<String>of(e.getKey()), e.getValue())).collect(Collectors.toList()))
        .headerOriginUserId(originUserId)
        .build();
  }

  public static Builder builder(String path) {
    return new Builder(path);
  }

  public static LegacyApiRequest create(String path) {
    return builder(path).build();
  }

  public static class Builder {
    private final String path;
    private Optional<Object> body = Optional.empty();
    /**
     * Both content types default to JSON, so create(path) gives a JSON request with no body.
     */
    private HttpRequest2.ContentType contentType = HttpRequest2.ContentType.JSON;
    private HttpRequest2.ContentType accept = HttpRequest2.ContentType.JSON;
    /**
     * HashMultimap drops repeated identical pairs and keeps no order; calling queryParam("a","1")
     * twice stores a=1 only once.
     */
    private Multimap<String, String> queryParams = HashMultimap.create();
    private Multimap<String, String> headers = HashMultimap.create();
    private Optional<Integer> originUserId = Optional.empty();

    private Builder(String path) {
      this.path = path;
    }

    public Builder body(Object body) {
      // Optional.of throws NullPointerException for a null body.
      this.body = Optional.of(body);
      return this;
    }

    public Builder contentType(HttpRequest2.ContentType contentType) {
      this.contentType = contentType;
      return this;
    }

    public Builder queryParam(String key, String value) {
      this.queryParams.put(key, value);
      return this;
    }

    public Builder queryParams(Multimap<String, String> queryParams) {
      this.queryParams.putAll(queryParams);
      return this;
    }

    public Builder header(String key, String value) {
      this.headers.put(key, value);
      return this;
    }

    public Builder headers(Multimap<String, String> headers) {
      this.headers.putAll(headers);
      return this;
    }

    public Builder accept(HttpRequest2.ContentType accept) {
      this.accept = accept;
      return this;
    }

    public Builder originUserId(int userId) {
      this.originUserId = Optional.of(userId);
      return this;
    }

    public LegacyApiRequest build() {
      return new LegacyApiRequest(
          path,
          contentType,
          accept,
          body,
          ImmutableMultimap.copyOf(queryParams),
          ImmutableMultimap.copyOf(headers),
          originUserId
      );
    }
  }
}
