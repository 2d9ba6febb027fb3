package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.HttpMethod.DELETE;
import static com.hubspot.content.HttpRequest2.HttpMethod.GET;
import static com.hubspot.content.HttpRequest2.HttpMethod.POST;
import static com.hubspot.content.HttpRequest2.HttpMethod.PUT;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP access to the companies API under a base URL, in the manner of AbstractApiClient: every
 * request names the portal as the portalId query parameter, query parameters are given as a flat
 * list of name/value pairs, and writes carry the properties source and the internal permissions
 * override as headers. A 401 throws UnauthorizedApiException and a server error
 * ApiFailureException; any other status is handed back to the caller.
 */
public abstract class AbstractCompaniesClient {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractCompaniesClient.class);

  private final String baseUrl;
  private final HttpClient2 httpClient;
  private final String defaultSourceType;
  private final boolean overrideInternalPermissions;

  protected AbstractCompaniesClient(String baseUrl, HttpClient2 httpClient, String defaultSourceType,
                                    boolean overrideInternalPermissions) {
    this.baseUrl = baseUrl;
    this.httpClient = httpClient;
    this.defaultSourceType = defaultSourceType;
    this.overrideInternalPermissions = overrideInternalPermissions;
  }

  /**
   * A GET request for the path with the given name/value pairs and, when present, the options.
   */
  public HttpRequest2 createRequest(String path, int portalId, List<String> keyValueParams,
                                    Optional<CompaniesRequestOptions> options) {
    HttpRequestBuilder builder = newRequest(GET, path, portalId);
    addParams(builder, keyValueParams);
    if (options.isPresent()) {
      addOptions(builder, options.get());
    }
    return builder.build();
  }

  public HttpResponse2 execute(HttpRequest2 request) throws IOException {
    HttpResponse2 response = httpClient.execute(request);
    int responseCode = response.getStatusCode();

    if (LOG.isDebugEnabled()) {
      String body = request.getBody() == null ? "" : " " + new String(request.getBody(), Charsets.UTF_8);
      LOG.debug(String.format("Request: %s %s%s || Response code: %d", request.getMethod(), request.getUri(), body, responseCode));
    }

    if (responseCode == 401) {
      throw new UnauthorizedApiException(request.getUri(), response.getAsString());
    } else if (response.isServerError()) {
      throw new ApiFailureException(responseCode, response.getAsString());
    }
    return response;
  }

  public HttpResponse2 get(String path, int portalId, String... keyValueParams) throws IOException {
    return get(path, portalId, Arrays.asList(keyValueParams));
  }

  public HttpResponse2 get(String path, int portalId, List<String> keyValueParams) throws IOException {
    return execute(createRequest(path, portalId, keyValueParams, Optional.<CompaniesRequestOptions>absent()));
  }

  /**
   * One page of an id list: count ids after vidOffset.
   */
  public HttpResponse2 get(String path, int portalId, int count, long vidOffset) throws IOException {
    return get(path, portalId, "count", String.valueOf(count), "vidOffset", String.valueOf(vidOffset));
  }

  /**
   * Posts the requests as JSON; each request names its own portal. A given request size is sent
   * as the count parameter.
   */
  public HttpResponse2 post(String path, Set<AssociationsRequest> requests, Optional<Integer> requestSize) throws IOException {
    HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setMethod(POST)
        .addHeader("X-Properties-Source", defaultSourceType)
        .setUrl(String.format("%s/%s", baseUrl, path))
        .setContentType(ContentType2.JSON)
        .setBody(toJson(requests));
    if (requestSize.isPresent()) {
      builder.setQueryParam("count", requestSize.get());
    }
    return execute(builder.build());
  }

  public HttpResponse2 post(String path, int portalId, String body, boolean overrideInternalPermissions) throws IOException {
    return execute(newWrite(POST, path, portalId, body, overrideInternalPermissions).build());
  }

  /**
   * A write guarded by the etag (If-Match); writeDelete is sent as a query parameter.
   */
  public HttpResponse2 post(String path, int portalId, String body, String etag, boolean overrideInternalPermissions,
                            boolean writeDelete) throws IOException {
    HttpRequestBuilder builder = newWrite(POST, path, portalId, body, overrideInternalPermissions)
        .setQueryParam("writeDelete", writeDelete);
    addEtag(builder, etag);
    return execute(builder.build());
  }

  public HttpResponse2 put(String path, int portalId, String body, boolean overrideInternalPermissions,
                           RequestHeader... headers) throws IOException {
    HttpRequestBuilder builder = newWrite(PUT, path, portalId, body, overrideInternalPermissions);
    for (RequestHeader header : headers) {
      builder.addHeader(header.getName(), header.getValue());
    }
    return execute(builder.build());
  }

  /**
   * An update guarded by the etag (If-Match); ifUnmodifiedSince is sent as a query parameter.
   */
  public HttpResponse2 put(String path, int portalId, String body, String etag, boolean overrideInternalPermissions,
                           boolean ifUnmodifiedSince) throws IOException {
    HttpRequestBuilder builder = newWrite(PUT, path, portalId, body, overrideInternalPermissions)
        .setQueryParam("ifUnmodifiedSince", ifUnmodifiedSince);
    addEtag(builder, etag);
    return execute(builder.build());
  }

  /**
   * Puts the value as a JSON body on behalf of the caller.
   */
  public HttpResponse2 putJson(String path, int portalId, Object value, String caller) throws IOException {
    return execute(newWrite(PUT, path, portalId, toJson(value), overrideInternalPermissions)
        .setQueryParam("caller", caller)
        .build());
  }

  public HttpResponse2 delete(String path, int portalId) throws IOException {
    return execute(newRequest(DELETE, path, portalId).build());
  }

  private HttpRequestBuilder newRequest(HttpRequest2.HttpMethod method, String path, int portalId) {
    return HttpRequest2.newBuilder()
        .setMethod(method)
        .setQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s", baseUrl, path));
  }

  private HttpRequestBuilder newWrite(HttpRequest2.HttpMethod method, String path, int portalId, String body,
                                      boolean overrideInternalPermissions) {
    return newRequest(method, path, portalId)
        .addHeader("X-Override-Internal-Permissions", Boolean.toString(overrideInternalPermissions || this.overrideInternalPermissions))
        .addHeader("X-Properties-Source", defaultSourceType)
        .setContentType(ContentType2.JSON)
        .setBody(body);
  }

  private static void addEtag(HttpRequestBuilder builder, String etag) {
    if (etag != null && !etag.isEmpty()) {
      builder.addHeader("If-Match", etag);
    }
  }

  private static void addParams(HttpRequestBuilder builder, List<String> keyValueParams) {
    // Pairs are added, not set, so a repeated name ("id", "domain") keeps every value.
    for (int i = 0; i + 1 < keyValueParams.size(); i += 2) {
      builder.addQueryParam(keyValueParams.get(i), keyValueParams.get(i + 1));
    }
  }

  private static void addOptions(HttpRequestBuilder builder, CompaniesRequestOptions options) {
    builder.setQueryParam("ignoreDeletes", options.isArchived())
        .setQueryParam("includeAdditionalDomains", options.isHidden())
        .setQueryParam("includeMergeAudits", options.isMuted())
        .setQueryParam("includeImports", options.isLocked())
        .setQueryParam("allPropertiesFetchMode", options.getHistoryMode().name())
        .setQueryParam("includeAllProperties", options.hasHistory())
        .setQueryParam("includeAllValues", options.isAllProperties());
    for (String property : options.getPropertiesWithHistory()) {
      builder.addQueryParam("property", property);
    }
    for (String property : options.getPropertiesWithoutHistory()) {
      builder.addQueryParam("propertyWithHistory", property);
    }
  }

  private static String toJson(Object value) {
    try {
      return Json.mapper.writeValueAsString(value);
    } catch (JsonProcessingException e) {
      throw new UncheckedIOException(e);
    }
  }
}
