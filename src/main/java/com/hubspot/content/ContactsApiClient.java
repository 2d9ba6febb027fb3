/*
 * Shared HTTP layer for the contacts clients. Each helper builds an HttpRequest2 for baseUrl/path
 * with a portalId query parameter, and execute sends it through the injected HttpClient2 and hands
 * the response to checkResponse. Variable key/value arrays or lists are read in pairs. Requests
 * built through buildRequest also carry source headers and the permission-override settings from
 * configuration. checkResponse throws only for 401, some 402 responses and server errors, so
 * callers inspect other statuses themselves and often end in unexpectedResponse.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.Auth;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactsApiClient {
  private static final Logger LOG = LoggerFactory.getLogger(ContactsApiClient.class);

  private final String baseUrl;
  private final HttpClient2 httpClient;
  private final String sourceType;
  private final boolean overrideInternalPermissions;
  private final boolean overrideInternalPermissionsQuerystring;

  /**
   * The injected flags arrive as the querystring flag first and the header flag second;
   * withoutHttpClient passes them in the same order.
   */
  @Inject
  public ContactsApiClient(@Named(ContactsApiModule.BASE_URL_PROPERTY) String baseUrl,
      @Named(ContactsApiModule.HTTP_CLIENT_NAME) HttpClient2 httpClient,
      @Named("hubspot.contacts.source.type") String sourceType,
      @Named("hubspot.contacts.override.internal.permissions.querystring") boolean overrideInternalPermissionsQuerystring,
      @Named("hubspot.contacts.override.internal.permissions") boolean overrideInternalPermissions) {
    this.baseUrl = baseUrl;
    this.httpClient = httpClient;
    this.sourceType = sourceType;
    this.overrideInternalPermissions = overrideInternalPermissions;
    this.overrideInternalPermissionsQuerystring = overrideInternalPermissionsQuerystring;
  }

  protected String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Pairs are read two at a time, and an odd trailing key has no value and is dropped, so
   * ("a","1","b") adds only a=1.
   */
  protected HttpResponse2 get(String path, int portalId, String... keyValueParams) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpRequestBuilder builder = HttpRequest2.newBuilder().setMethod(HttpMethod.GET)
        .setQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s", baseUrl, path));
    for (int i = 0; i + 1 < keyValueParams.length; i += 2) {
      builder.addQueryParam(keyValueParams[i], keyValueParams[i + 1]);
    }
    return execute(builder.build());
  }

  protected HttpResponse2 getWithParams(String path, int portalId, List<String> params) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getWithOptionsList(path, portalId, Optional.absent(), params);
  }

  protected HttpResponse2 getWithOptions(String path, int portalId, Optional<ContentType2> contentType, String... keyValueParams) throws UnauthorizedApiException, ApiFailureException, IOException {
    return getWithOptionsList(path, portalId, contentType, Lists.newArrayList(keyValueParams));
  }

  /**
   * Sets Accept only when a content type is given. The request is logged before sending, but only
   * when debug logging is enabled.
   */
  protected HttpResponse2 getWithOptionsList(String path, int portalId, Optional<ContentType2> contentType, List<String> keyValueParams) throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpRequestBuilder builder = HttpRequest2.newBuilder().setMethod(HttpMethod.GET)
        .setQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s", baseUrl, path));
    if (contentType.isPresent()) {
      builder.setAccept(contentType.get());
    }
    for (int i = 0; i + 1 < keyValueParams.size(); i += 2) {
      builder.addQueryParam(keyValueParams.get(i), keyValueParams.get(i + 1));
    }
    HttpRequest2 request = builder.build();
    if (LOG.isDebugEnabled()) {
      LOG.debug(request.toString(false));
    }
    return execute(request);
  }

  protected HttpResponse2 postParams(String path, int portalId, List<String> params) throws IOException, UnauthorizedApiException, ApiFailureException {
    return execute(buildPostParams(path, portalId, params));
  }

  /**
   * Unlike the get helpers, pairs go through addParam rather than addQueryParam, and no source
   * headers are added. The request is returned unsent.
   */
  protected HttpRequest2 buildPostParams(String path, int portalId, List<String> params) {
    HttpRequestBuilder builder = HttpRequest2.newBuilder().setMethod(HttpMethod.POST)
        .setQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s", baseUrl, path));
    for (int i = 0; i + 1 < params.size(); i += 2) {
      builder.addParam(params.get(i), params.get(i + 1));
    }
    return builder.build();
  }

  /**
   * Resolves to the varargs post overload with a null body and no extra parameters, so the request
   * carries JSON content and accept types, no body and no source headers.
   */
  protected HttpResponse2 postEmpty(String path, int portalId) throws IOException {
    return post(path, portalId, (byte[]) null, new String[0]);
  }

  protected HttpResponse2 post(String path, int portalId, byte[] body, String... keyValueParams) throws IOException, UnauthorizedApiException, ApiFailureException {
    return post(path, portalId, ContentType2.JSON, body, keyValueParams);
  }

  protected HttpResponse2 post(String path, int portalId, ContentType2 contentType, byte[] body, String... keyValueParams) throws IOException, UnauthorizedApiException, ApiFailureException {
    return post(path, portalId, contentType, body, Auth.NONE, keyValueParams);
  }

  /**
   * The given type is used for both Content-Type and Accept; a null body just skips setBody.
   */
  protected HttpResponse2 post(String path, int portalId, ContentType2 contentType, byte[] body, Auth auth, String... keyValueParams) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpRequestBuilder builder = HttpRequest2.newBuilder().setMethod(HttpMethod.POST)
        .setQueryParam("portalId", portalId)
        .setContentType(contentType)
        .setAccept(contentType)
        .setAuth(auth)
        .setUrl(String.format("%s/%s", baseUrl, path));
    if (body != null) {
      builder.setBody(body);
    }
    for (int i = 0; i + 1 < keyValueParams.length; i += 2) {
      builder.addQueryParam(keyValueParams[i], keyValueParams[i + 1]);
    }
    return execute(builder.build());
  }

  /**
   * Resolves to the four-argument sourceId overload rather than the varargs one, so this goes
   * through send with source headers and an empty source id.
   */
  protected HttpResponse2 post(String path, int portalId, byte[] body) throws IOException, UnauthorizedApiException, ApiFailureException {
    return post(path, portalId, body, "");
  }

  protected HttpResponse2 post(String path, int portalId, byte[] body, String sourceId) throws IOException, UnauthorizedApiException, ApiFailureException {
    return send(path, portalId, body, HttpMethod.POST, sourceId);
  }

  protected HttpResponse2 put(String path, int portalId, byte[] body) throws IOException, UnauthorizedApiException, ApiFailureException {
    return send(path, portalId, body, HttpMethod.PUT);
  }

  protected HttpResponse2 send(String path, int portalId, byte[] body, HttpMethod method) throws IOException, UnauthorizedApiException, ApiFailureException {
    return send(path, portalId, body, method, "");
  }

  /**
   * Shared by send, buildJsonPost and deleteWithOverride. The override header always carries the
   * configured flag, whether true or false, while the query parameter appears only when its own
   * flag is on.
   */
  protected HttpRequestBuilder buildRequest(String path, int portalId, HttpMethod method, String sourceId) {
    HttpRequestBuilder builder = HttpRequest2.newBuilder().setMethod(method)
        .setQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s", baseUrl, path))
        .addHeader("X-Properties-Source", sourceType)
        .addHeader("X-Properties-SourceId", sourceId)
        .addHeader("X-Override-Internal-Permissions", Boolean.toString(overrideInternalPermissions));

    if (overrideInternalPermissionsQuerystring) {
      builder.addQueryParam("overrideInternalPermissions", "true");
    }

    return builder;
  }

  /**
   * Sets a JSON content type but, unlike the post overloads, no Accept header.
   */
  protected HttpResponse2 send(String path, int portalId, byte[] body, HttpMethod method, String sourceId) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpRequestBuilder builder = buildRequest(path, portalId, method, sourceId);
    builder.setContentType(ContentType2.JSON);

    if (body != null) {
      builder.setBody(body);
    }

    return execute(builder.build());
  }

  protected HttpResponse2 postJson(String path, int portalId, byte[] body) throws IOException, UnauthorizedApiException, ApiFailureException {
    return postJson(path, portalId, body, "");
  }

  protected HttpResponse2 postJson(String path, int portalId, byte[] body, String sourceId) throws IOException, UnauthorizedApiException, ApiFailureException {
    return execute(buildJsonPost(path, portalId, body, sourceId));
  }

  protected HttpRequest2 buildJsonPost(String path, int portalId, byte[] body, String sourceId) {
    HttpRequestBuilder builder = buildRequest(path, portalId, HttpMethod.POST, sourceId);
    builder.setContentType(ContentType2.JSON);

    if (body != null) {
      builder.setBody(body);
    }

    return builder.build();
  }

  protected HttpResponse2 delete(String path, int portalId) throws IOException, UnauthorizedApiException, ApiFailureException {
    return deleteWithOverride(path, portalId, false);
  }

  /**
   * With overridePermission true, the header is set to true and the query parameter is added
   * whatever the configuration says; with false, the values configured in buildRequest stay.
   */
  protected HttpResponse2 deleteWithOverride(String path, int portalId, boolean overridePermission) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpRequestBuilder builder = buildRequest(path, portalId, HttpMethod.DELETE, "");

    if (overridePermission) {
      builder.setHeader("X-Override-Internal-Permissions", String.valueOf(overridePermission))
          .addQueryParam("overrideInternalPermissions", String.valueOf(overridePermission));
    }

    return execute(builder.build());
  }


  /**
   * Every sending path ends here, so the status handling in checkResponse applies to all requests.
   */
  protected HttpResponse2 execute(HttpRequest2 request) throws UnauthorizedApiException, ApiFailureException, IOException {
    return checkResponse(httpClient.execute(request));
  }

  protected void shutdown() {
    httpClient.close();
  }

  /**
   * The order matters because 401 and 402 are client errors that isServerError would not catch. A
   * 402 throws only if LimitExceededException judges the limit exceeded; otherwise the response
   * falls through. Other 4xx codes are returned to the caller.
   */
  protected HttpResponse2 checkResponse(HttpResponse2 response)
      throws UnauthorizedApiException, ApiFailureException {
    int statusCode = response.getStatusCode();
    if (statusCode == 401) {
      throw new UnauthorizedApiException("SHH KEY", response.getAsString());
    }
    if (statusCode == 402) {
      LimitExceededException.throwIfExceeded(response);
    }
    if (response.isServerError()) {
      throw new ApiFailureException(statusCode, response.getAsString());
    }
    return response;
  }

  /**
   * Declared to return an exception but always throws, so callers can invoke it as a plain
   * statement.
   */
  protected static RuntimeException unexpectedResponse(HttpResponse2 response) {
    throw new RuntimeException(String.format("Unknown response from contacts api: status=%d, message=%s", response.getStatusCode(), response.getAsString()));
  }

  /**
   * The copy has no HTTP client. It can still build requests with buildPostParams or
   * buildJsonPost, but execute and shutdown on it fail with a NullPointerException.
   */
  public ContactsApiClient withoutHttpClient() {
    return new ContactsApiClient(baseUrl, null, sourceType, this.overrideInternalPermissionsQuerystring, this.overrideInternalPermissions);
  }

}
