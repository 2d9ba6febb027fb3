/*
 * Holds an immutable HTTP request that HttpRequestBuilder collects and the private constructor
 * freezes. The constructor first serializes the body, which may pick a content type. It then
 * compresses the body and adds any Content-Encoding, Content-Type and Accept headers not already
 * set by hand. getUri joins the URL with the encoded query parameters, plus the form parameters
 * when the method carries no body. toBuilder hands back the values as they were set, with the
 * uncompressed body and without the derived headers, so a changed copy builds without doubled
 * headers or double compression.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xerial.snappy.Snappy;

/**
 * An outgoing HTTP request: method, URL with its query parameters, headers and an optional body.
 * Built through {@link HttpRequestBuilder}; {@link HttpClient2} sends it.
 */
public final class HttpRequest2 {
  private static final ObjectMapper MAPPER = ObjectMapperFactory.INSTANCE.build();

  public enum HttpMethod {
    GET, POST, PUT, DELETE, PATCH, HEAD;

    /** Methods whose request may carry a body. */
    public boolean allowsBody() {
      // GET and HEAD return false. For them, form parameters go into the query string and
      // serializeBody never encodes them as a body.
      return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
  }

  /** The same methods under their shorter name. */
  public interface Method {
    HttpMethod GET = HttpMethod.GET;
    HttpMethod POST = HttpMethod.POST;
    HttpMethod PUT = HttpMethod.PUT;
    HttpMethod DELETE = HttpMethod.DELETE;
    HttpMethod PATCH = HttpMethod.PATCH;
    HttpMethod HEAD = HttpMethod.HEAD;
  }

  public enum ContentType2 {
    JSON("application/json"),
    PROTOBUF("application/x-protobuf"),
    FORM("application/x-www-form-urlencoded"),
    XML("application/xml"),
    HTML("text/html"),
    TEXT("text/plain"),
    OCTET_STREAM("application/octet-stream");

    private final String mimeType;

    ContentType2(String mimeType) {
      this.mimeType = mimeType;
    }

    public String getMimeType() {
      return mimeType;
    }
  }

  /** The same content types under their shorter name; each stands for its {@link ContentType2}. */
  public enum ContentType {
    JSON(ContentType2.JSON),
    PROTOBUF(ContentType2.PROTOBUF),
    FORM(ContentType2.FORM),
    XML(ContentType2.XML),
    HTML(ContentType2.HTML),
    TEXT(ContentType2.TEXT),
    OCTET_STREAM(ContentType2.OCTET_STREAM);

    private final ContentType2 contentType;

    ContentType(ContentType2 contentType) {
      this.contentType = contentType;
    }

    public ContentType2 toContentType2() {
      return contentType;
    }

    public String getMimeType() {
      return contentType.getMimeType();
    }
  }

  /** Compression of a serialized body. */
  public enum Auth {
    /**
     * Besides NONE, the lower-case constant name, gzip or snappy, becomes the Content-Encoding
     * value.
     */
    NONE, GZIP, SNAPPY
  }

  private final HttpMethod method;
  private final String url;
  private final List<RequestHeader> queryParams;
  private final List<RequestHeader> formParams;
  private final List<RequestHeader> headers;
  private final byte[] body;
  private final Optional<ContentType2> contentType;
  private final Optional<ContentType2> accept;
  private final Optional<Integer> timeoutMillis;
  private final boolean streaming;
  /**
   * The headers exactly as the builder held them, kept apart from headers so toBuilder does not
   * copy the derived ones.
   */
  private final List<RequestHeader> builderHeaders;
  /**
   * The body before compression, which toBuilder passes on so a rebuild compresses it only once.
   */
  private final byte[] uncompressedBody;
  private final Auth compression;

  private HttpRequest2(HttpRequestBuilder builder) {
    this.method = builder.method;
    this.url = builder.url;
    this.queryParams = ImmutableList.copyOf(builder.queryParams);
    this.formParams = ImmutableList.copyOf(builder.formParams);
    // Serializing sets the content type that the body implies, so it comes first.
    byte[] serialized = builder.serializeBody();
    // serializeBody may set builder.contentType, for example to JSON or FORM, so this call must
    // stay before contentType is read below.
    this.uncompressedBody = serialized;
    this.compression = builder.compression;
    this.builderHeaders = ImmutableList.copyOf(builder.headers);
    this.contentType = Optional.fromNullable(builder.contentType);
    this.accept = Optional.fromNullable(builder.accept);
    this.timeoutMillis = Optional.fromNullable(builder.timeoutMillis);
    this.streaming = builder.streaming;
    List<RequestHeader> allHeaders = new ArrayList<>(builder.headers);
    // A request without a body gets neither compression nor a Content-Encoding header.
    if (serialized != null && builder.compression != Auth.NONE) {
      serialized = compress(serialized, builder.compression);
      allHeaders.add(new RequestHeader("Content-Encoding", builder.compression.name().toLowerCase()));
    }
    this.body = serialized;
    // The derived Content-Type goes only on a request that has a body. A Content-Type header set
    // by hand, in any letter case, wins over it.
    if (body != null && contentType.isPresent() && !hasHeader(allHeaders, "Content-Type")) {
      allHeaders.add(new RequestHeader("Content-Type", contentType.get().getMimeType()));
    }
    if (accept.isPresent() && !hasHeader(allHeaders, "Accept")) {
      allHeaders.add(new RequestHeader("Accept", accept.get().getMimeType()));
    }
    this.headers = ImmutableList.copyOf(allHeaders);
  }

  private static byte[] compress(byte[] body, Auth compression) {
    switch (compression) {
      case GZIP:
        return Gzip.compress(body);
      case SNAPPY:
        try {
          return Snappy.compress(body);
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      default:
        return body;
    }
  }

  /**
   * Compares names ignoring case, so content-type counts as Content-Type.
   */
  static boolean hasHeader(List<RequestHeader> headers, String name) {
    for (RequestHeader header : headers) {
      if (header.getName().equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  public static HttpRequestBuilder newBuilder() {
    return new HttpRequestBuilder();
  }

  public HttpMethod getMethod() {
    return method;
  }

  /** The URL with the query parameters appended. */
  public String getUri() {
    List<RequestHeader> params = new ArrayList<>(queryParams);
    // Since && binds tighter than ||, the second test adds only an empty list, so form parameters
    // are appended only for methods that do not allow a body.
    if (!method.allowsBody() || body == null && formParams.isEmpty()) {
      // Without a body the form parameters travel in the query string.
      params.addAll(formParams);
    }
    return appendParams(url, params);
  }

  public List<RequestHeader> getQueryParams() {
    return queryParams;
  }

  public List<RequestHeader> getHeaders() {
    return headers;
  }

  public byte[] getBody() {
    return body;
  }

  public Optional<ContentType2> getContentType() {
    return contentType;
  }

  public Optional<Integer> getTimeoutMillis() {
    return timeoutMillis;
  }

  public boolean isStreaming() {
    return streaming;
  }

  /** A builder that holds this request's values, so a copy can be changed and rebuilt. */
  public HttpRequestBuilder toBuilder() {
    HttpRequestBuilder builder = new HttpRequestBuilder();
    builder.method = method;
    builder.url = url;
    builder.queryParams.addAll(queryParams);
    builder.formParams.addAll(formParams);
    builder.headers.addAll(builderHeaders);
    builder.bodyBytes = uncompressedBody;
    builder.compression = compression;
    builder.contentType = contentType.orNull();
    builder.accept = accept.orNull();
    builder.timeoutMillis = timeoutMillis.orNull();
    builder.streaming = streaming;
    return builder;
  }

  @Override
  public String toString() {
    return toString(false);
  }

  /** The method and URI, then each header and, if asked for, the body as text. */
  public String toString(boolean includeBody) {
    // Headers follow one per line as "Name: value", after the generated ones have been added.
    StringBuilder result = new StringBuilder().append(method).append(' ').append(getUri());
    for (RequestHeader header : headers) {
      result.append('\n').append(header.getName()).append(": ").append(header.getValue());
    }
    if (includeBody && body != null) {
      // The body is decoded as UTF-8 whatever its content type; a compressed body prints as raw
      // bytes.
      result.append("\n\n").append(new String(body, StandardCharsets.UTF_8));
    }
    return result.toString();
  }

  static String appendParams(String url, List<RequestHeader> params) {
    if (params.isEmpty()) {
      return url;
    }
    // A null URL is treated as empty, since this static helper does not go through the builder's
    // check.
    StringBuilder result = new StringBuilder(url == null ? "" : url);
    result.append(result.indexOf("?") >= 0 ? '&' : '?');
    result.append(encodeParams(params));
    return result.toString();
  }

  static String encodeParams(List<RequestHeader> params) {
    StringBuilder result = new StringBuilder();
    for (RequestHeader param : params) {
      if (result.length() > 0) {
        result.append('&');
      }
      result.append(encode(param.getName())).append('=').append(encode(param.getValue()));
    }
    return result.toString();
  }

  private static String encode(String value) {
    try {
      // URLEncoder form-encodes the text, so a space becomes + and & becomes %26. A null name or
      // value is encoded as an empty string.
      return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Unreachable in practice, because every Java platform supports UTF-8.
      throw new AssertionError(e);
    }
  }

  public static final class HttpRequestBuilder {
    /**
     * A builder that is never given a method sends a GET.
     */
    private HttpMethod method = HttpMethod.GET;
    private String url;
    private final List<RequestHeader> queryParams = new ArrayList<>();
    private final List<RequestHeader> formParams = new ArrayList<>();
    private final List<RequestHeader> headers = new ArrayList<>();
    private Object bodyObject;
    private byte[] bodyBytes;
    private ContentType2 contentType;
    private ContentType2 accept;
    private Integer timeoutMillis;
    private boolean streaming;
    private Auth compression = Auth.NONE;

    HttpRequestBuilder() {
    }

    public HttpRequest2 build() {
      // The URL is the only required value; everything else has a default.
      Preconditions.checkState(url != null, "No URL set");
      return new HttpRequest2(this);
    }

    // method

    public HttpRequestBuilder setMethod(HttpMethod method) {
      this.method = Preconditions.checkNotNull(method, "method");
      return this;
    }

    // url

    public HttpRequestBuilder setUrl(String url) {
      this.url = Preconditions.checkNotNull(url, "url");
      return this;
    }

    /** The URL as set so far, without the query parameters. */
    public String getUri() {
      return url;
    }

    // query parameters

    public HttpRequestBuilder setQueryParam(String name, Object value) {
      // Removes earlier entries with exactly this name, letter case included, before adding the
      // new one.
      removeAll(queryParams, name);
      return addQueryParam(name, value);
    }

    public HttpRequestBuilder addQueryParam(String name, Object value) {
      // String.valueOf turns a null value into the text "null", not an empty one.
      queryParams.add(new RequestHeader(name, String.valueOf(value)));
      return this;
    }

    /** Replaces the parameters of the names that it sets; the others stay. */
    public HttpRequestBuilder setQueryParams(Multimap<String, String> params) {
      // Only the names present in the multimap are cleared; the other query parameters stay.
      for (String name : params.keySet()) {
        removeAll(queryParams, name);
      }
      return addQueryParams(params);
    }

    public HttpRequestBuilder setQueryParams(Map<String, String> params) {
      // Unlike the multimap overload, this one clears every query parameter first.
      queryParams.clear();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        addQueryParam(entry.getKey(), entry.getValue());
      }
      return this;
    }

    public HttpRequestBuilder addQueryParams(Multimap<String, String> params) {
      for (Map.Entry<String, String> entry : params.entries()) {
        addQueryParam(entry.getKey(), entry.getValue());
      }
      return this;
    }

    /** The query parameters; removing from the list removes them from the request. */
    public List<RequestHeader> getQueryParams() {
      // The list is the builder's own, so any change to it shows up in the built request.
      return queryParams;
    }

    // form parameters: the body of a form request, or the query string of a request without one

    public HttpRequestBuilder setParam(String name, Object value) {
      removeAll(formParams, name);
      return addParam(name, value);
    }

    public HttpRequestBuilder addParam(String name, Object value) {
      formParams.add(new RequestHeader(name, String.valueOf(value)));
      return this;
    }

    // headers

    public HttpRequestBuilder addHeader(String name, Object value) {
      headers.add(new RequestHeader(name, String.valueOf(value)));
      return this;
    }

    public HttpRequestBuilder setHeader(String name, Object value) {
      // Removal matches names case-sensitively, so a header set earlier as "accept" stays beside a
      // new "Accept".
      removeAll(headers, name);
      return addHeader(name, value);
    }

    /** The headers; removing from the list removes them from the request. */
    public List<RequestHeader> getHeaders() {
      return headers;
    }

    // content types

    public HttpRequestBuilder setContentType(ContentType2 contentType) {
      this.contentType = contentType;
      return this;
    }

    public HttpRequestBuilder setContentType(ContentType contentType) {
      return setContentType(contentType.toContentType2());
    }

    public HttpRequestBuilder setAccept(ContentType accept) {
      return setAccept(accept.toContentType2());
    }

    public HttpRequestBuilder setAccept(ContentType2 accept) {
      this.accept = accept;
      return this;
    }

    /** Compresses the body on the way out and names the encoding in Content-Encoding. */
    public HttpRequestBuilder setAuth(Auth compression) {
      this.compression = Preconditions.checkNotNull(compression, "compression");
      return this;
    }

    public HttpRequestBuilder setTimeoutMillis(int timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }

    public HttpRequestBuilder setStreaming(boolean streaming) {
      this.streaming = streaming;
      return this;
    }

    // body

    /**
     * The body: bytes and strings are sent as they are, a protobuf message as its bytes, any
     * other object as JSON. Java 8 and Guava {@code Optional}s send their content, or no body.
     */
    public HttpRequestBuilder setBody(Object body) {
      // An empty Optional becomes a null body. Its contents are then handled like any other body.
      if (body instanceof java.util.Optional) {
        body = ((java.util.Optional<?>) body).orElse(null);
      } else if (body instanceof Optional) {
        body = ((Optional<?>) body).orNull();
      }
      this.bodyObject = body;
      // Clearing the bytes carried over by toBuilder lets the new body replace them.
      this.bodyBytes = null;
      return this;
    }

    public HttpRequestBuilder setJsonBody(Object body) {
      // Fills in JSON only when no content type was chosen, so an earlier setContentType still
      // wins.
      if (contentType == null) {
        contentType = ContentType2.JSON;
      }
      setBody(body);
      // Wrapping stops serializeBody from sending a protobuf message as raw bytes and makes it
      // write the message as JSON. Bytes and strings are sent unchanged.
      if (bodyObject != null && !(bodyObject instanceof byte[]) && !(bodyObject instanceof String)) {
        bodyObject = new JsonBody(bodyObject);
      }
      return this;
    }

    public HttpRequestBuilder setProtobufBody(MessageLite body) {
      if (contentType == null) {
        contentType = ContentType2.PROTOBUF;
      }
      return setBody(body);
    }

    /**
     * Checks in order: carried-over bytes, no body (form parameters or nothing), byte array,
     * string, protobuf message, then JSON. Each branch that picks a content type does so only if
     * none was set.
     */
    private byte[] serializeBody() {
      if (bodyBytes != null) {
        return bodyBytes;
      }
      if (bodyObject == null) {
        // Form parameters become the body only when no other body was set and the method allows
        // one. For example, POST with a=1 and b=2 sends "a=1&b=2" as FORM.
        if (!formParams.isEmpty() && method.allowsBody()) {
          if (contentType == null) {
            contentType = ContentType2.FORM;
          }
          return encodeParams(formParams).getBytes(StandardCharsets.UTF_8);
        }
        return null;
      }
      if (bodyObject instanceof byte[]) {
        return (byte[]) bodyObject;
      }
      if (bodyObject instanceof String) {
        return ((String) bodyObject).getBytes(StandardCharsets.UTF_8);
      }
      // A message is sent as protobuf bytes unless the content type was set to JSON. In that case
      // it falls through to the JSON mapper.
      if (bodyObject instanceof MessageLite && !(contentType == ContentType2.JSON)) {
        if (contentType == null) {
          contentType = ContentType2.PROTOBUF;
        }
        return ((MessageLite) bodyObject).toByteArray();
      }
      Object value = bodyObject instanceof JsonBody ? ((JsonBody) bodyObject).value : bodyObject;
      if (contentType == null) {
        contentType = ContentType2.JSON;
      }
      try {
        return MAPPER.writeValueAsBytes(value);
      } catch (JsonProcessingException e) {
        // Reports the class that Jackson could not write, with the cause attached.
        throw new IllegalArgumentException("Could not serialize request body " + value.getClass().getName(), e);
      }
    }

    private static void removeAll(List<RequestHeader> entries, String name) {
      // Matches names exactly, unlike hasHeader, which ignores case.
      entries.removeIf(entry -> entry.getName().equals(name));
    }
  }

  /** Marks a body that is written as JSON whatever its type. */
  private static final class JsonBody {
    /**
     * The object that serializeBody writes with the mapper.
     */
    private final Object value;

    private JsonBody(Object value) {
      this.value = value;
    }
  }
}
