/*
 * Blocking client for one API. Each call builds an HttpRequest2 against a base URL fixed at
 * construction, runs it on the synchronous HttpClient2, and maps the status to a value, an empty
 * result or an exception. Requests flow through newRequest, which joins baseUrl and path and
 * attaches the query and body, by way of the buildX methods and the private execute helpers. Only
 * getAll and executeAll use the asynchronous client; they send all requests together and block
 * until every response arrives. Status rules differ from method to method, so check each one
 * before swapping one call for another.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a synchronous and asynchronous client for an API and provides some common methods.
 */
@Deprecated
public class LegacyApiClient implements Closeable {
  /**
   * Format of the system property that overrides the base URL; for apiName "content" it gives
   * "contentapi.url".
   */
  public static final String URL_PROPERTY_FORMAT = "%sapi.url";
  private static final Logger LOG = LoggerFactory.getLogger(LegacyApiClient.class);
  private final String apiName;

  /**
   * Already includes basePath and any system-property override. It is computed once, so later
   * property changes have no effect on this instance.
   */
  @VisibleForTesting
  protected final String baseUrl;
  @VisibleForTesting
  protected final HttpClient2 syncHttpClient;
  @VisibleForTesting
  protected final NioHttpClient asyncHttpClient;

  public LegacyApiClient(final HttpClient2 syncHttpClient,
                         final NioHttpClient asyncHttpClient,
                         final String apiName,
                         final String baseUrl,
                         final String basePath) {

    // Resolved before the other fields are set. The property override wins when it is non-empty,
    // and basePath is appended in either case.
    this.baseUrl = resolveBaseUrl(apiName, baseUrl, basePath);
    this.apiName = apiName;
    this.syncHttpClient = syncHttpClient;
    this.asyncHttpClient = asyncHttpClient;
  }

  /**
   * A null query means no query parameters, because buildGet wraps it with Optional.ofNullable.
   */
  public <T> Optional<T> getOptional(final String path, final Class<T> clazz) {
    return getOptional(path, clazz, (Multimap<String, String>) null);
  }

  public <T> Optional<T> getOptional(final String path, final TypeReference<T> type) {
    return getOptional(path, type, (Multimap<String, String>) null);
  }

  /**
   * Success maps a null parse to empty, and a marked 404 also gives empty. Every other failure, a
   * bare 404 included, throws ApiException with the full response text.
   */
  public <T> Optional<T> getOptional(final String path, final Class<T> clazz, final Multimap<String, String> query) {
    final HttpResponse2 response = executeGet(path, query);
    if (response.isSuccess()) {
      return Optional.ofNullable(response.getAs(clazz));
    } else {
      /* Not found is OK */
      if (isNotFound(response)) {
        return Optional.empty();
      } else {
        throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
      }
    }
  }

  public <T> Optional<T> getOptional(final String path, final TypeReference<T> type, final Multimap<String, String> query) {
    final HttpResponse2 response = executeGet(path, query);
    if (response.isSuccess()) {
      return Optional.ofNullable(response.getAs(type));
    } else {
      /* Not found is OK */
      if (isNotFound(response)) {
        return Optional.empty();
      } else {
        throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
      }
    }
  }

  public <T> T get(final String path, final Class<T> clazz) {
    return get(path, clazz, null);
  }

  public <T> T get(final String path, final Class<T> clazz, Multimap<String, String> query) {
    final Optional<T> responseBody = getOptional(path, clazz, query);
    // Failures other than a marked 404 have already thrown inside getOptional, so only the empty
    // case reaches this check.
    Preconditions2.getOptionalOrNotFound(responseBody, "Failed to process the request. No object returned.");
    return responseBody.get();
  }

  public HttpResponse2 getResponse(final String path) {
    return executeGet(path, null);
  }

  public HttpResponse2 getResponse(final String path, final Multimap<String, String> query) {
    return executeGet(path, query);
  }

  public byte[] getBytes(final String path) {
    return getBytes(path, null);
  }

  public byte[] getBytes(final String path, final Multimap<String, String> query) {
    return getBytes(path, query, HttpRequest2.ContentType.OCTET_STREAM);
  }

  /**
   * Server errors throw ApiException and every other failure, any 404 included, throws
   * ApiRequestException; unlike getOptionalBytes, there is no empty result.
   */
  public byte[] getBytes(final String path, final Multimap<String, String> query, final HttpRequest2.ContentType contentType) {
    final HttpResponse2 response = getResponse(path, query, contentType);
    if (response.isSuccess()) {
      return response.getAsBytes();
    } else if (response.isServerError()) {
      throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
    } else {
      throw new ApiRequestException(response);
    }
  }

  public Optional<byte[]> getOptionalBytes(final String path) {
    return getOptionalBytes(path, null);
  }

  public Optional<byte[]> getOptionalBytes(final String path, final Multimap<String, String> query) {
    return getOptionalBytes(path, query, HttpRequest2.ContentType.OCTET_STREAM);
  }

  /**
   * A marked 404 gives empty, while a bare 404 falls through to ApiException.
   */
  public Optional<byte[]> getOptionalBytes(final String path, final Multimap<String, String> query, final HttpRequest2.ContentType contentType) {
    final HttpResponse2 response = getResponse(path, query, contentType);
    if (response.isSuccess()) {
      return Optional.ofNullable(response.getAsBytes());
    } else if (isNotFound(response)) {
      return Optional.empty();
    } else {
      throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
    }
  }

  public <T> List<T> getList(final String path, final Class<T> clazz) {
    return getList(path, clazz, null);
  }

  /**
   * Server errors are checked first. Then any 404 gives an empty list, with or without the header,
   * and other failures throw ApiRequestException.
   */
  public <T> List<T> getList(final String path, final Class<T> clazz, Multimap<String, String> query) {
    final HttpResponse2 response = executeGet(path, query);
    if (response.isSuccess()) {
      return response.getAsList(clazz);
    } else if (response.isServerError()) {
      throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
    } else if (response.getStatusCode() == StatusCodes.NOT_FOUND) {
      return Collections.emptyList();
    } else {
      throw new ApiRequestException(response);
    }
  }

  public HttpResponse2 post(final String path) {
    // The cast selects the body overload, so the POST goes out with no body and no query.
    return post(path, (Object) null);
  }

  public <T> HttpResponse2 post(final String path, final T body, final Multimap<String, String> query) {
    final HttpResponse2 response = postResponse(path, body, query);
    // A 400 becomes BadRequestException carrying the body's message field when there is one; other
    // errors throw ApiException without a separate status code argument.
    if (response.getStatusCode() == 400) {
      throw new BadRequestException(getErrorMessage(response));
    } else if (response.isError()) {
      throw new ApiException(apiName, response.toString(true));
    }

    return response;
  }

  public <T> HttpResponse2 post(final String path, final T body) {
    return post(path, body, (Multimap<String, String>) null);
  }

  public <T> Optional<T> putOptional(final String path, final Class<T> returnType) {
    return putOptional(path, returnType, null);
  }

  public <T> Optional<T> putOptional(final String path, final Class<T> returnType, final Multimap<String, String> query) {
    return putOptional(path, returnType, null, query);
  }

  public <T, R> Optional<T> putOptional(final String path, final Class<T> returnType, final R body, final Multimap<String, String> query) {
    final HttpResponse2 response = putResponse(path, body, query);
    if (response.isSuccess()) {
      return Optional.ofNullable(response.getAs(returnType));
    } else if (response.getStatusCode() == 400) {
      throw new BadRequestException(getErrorMessage(response));
    } else if (response.getStatusCode() == StatusCodes.NOT_FOUND) {
      return Optional.empty();
    } else {
      throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
    }
  }

  public HttpResponse2 put(final String path) {
    return put(path, (Object) null, null, null);
  }

  public <T> HttpResponse2 put(final String path, final T body) {
    return put(path, body, null, null);
  }

  public <T> HttpResponse2 put(final String path, final T body, final Set<Integer> allowedResponses) {
    return put(path, body, null, allowedResponses);
  }

  public <T> HttpResponse2 put(final String path, final T body, final Multimap<String, String> query) {
    return put(path, body, query, null);
  }

  /**
   * executePut and executePost return the response with no status checks at all.
   */
  public <T> HttpResponse2 executePut(final String path, final T body, final Multimap<String, String> query) {
    return syncHttpClient.executeUnchecked(buildPut(path, body, query));
  }

  public <T> HttpResponse2 executePost(final String path, final T body, final Multimap<String, String> query) {
    return syncHttpClient.executeUnchecked(buildPost(path, body, query));
  }

  public <T> HttpResponse2 put(final String path, final T body, final Multimap<String, String> query, final Set<Integer> allowedResponses) {
    final HttpResponse2 response = putResponse(path, body, query);

    if (allowedResponses != null && allowedResponses.contains(response.getStatusCode())) {
      throw new HttpException(response.getStatusCode(), getErrorMessage(response));
    } else if (response.getStatusCode() == 400) {
      throw new BadRequestException(getErrorMessage(response));
    } else if (isNotFound(response)) {
      throw new TableNotFoundException2(getErrorMessage(response));
    } else if (response.isError()) {
      throw new ApiException(apiName, response.getStatusCode(), response.toString(true));
    }

    return response;
  }

  public HttpResponse2 delete(final String path) {
    // The DELETE carries no body or query. A marked 404 throws TableNotFoundException2, a 400
    // throws BadRequestException, and other errors throw ApiException.
    final HttpRequest2 httpRequest = newRequest(path, HttpRequest2.HttpMethod.DELETE).build();
    final HttpResponse2 httpResponse = syncHttpClient.executeUnchecked(httpRequest);
    if (isNotFound(httpResponse)) {
      throw new TableNotFoundException2(getErrorMessage(httpResponse));
    } else if (httpResponse.getStatusCode() == 400) {
      throw new BadRequestException(getErrorMessage(httpResponse));
    } else if (httpResponse.isError()) {
      throw new ApiException(apiName, httpResponse.getStatusCode(), httpResponse.toString(true));
    }

    return httpResponse;
  }

  public List<HttpResponse2> getAll(final String... paths) {
    // Builds one bodyless GET for each path; the responses come back in the same order as the
    // paths.
    final HttpRequest2[] requests = new HttpRequest2[paths.length];
    for (int i = 0; i < paths.length; i++) {
      requests[i] = newRequest(paths[i], HttpRequest2.HttpMethod.GET).build();
    }

    return executeAll(requests);
  }

  public List<HttpResponse2> executeAll(final HttpRequest2... requests) {
    final List<ListenableFuture<HttpResponse2>> futures = new ArrayList<>();

    // Every request is started before any waiting, so they run concurrently on the async client.
    for (HttpRequest2 request : requests) {
      futures.add(asyncHttpClient.executeListenable(request));
    }

    try {
      // allAsList fails if any request fails, and otherwise returns the results in request order.
      return Futures.allAsList(futures).get();
    } catch (InterruptedException | ExecutionException e) {
      // Throwables.propagate rethrows the checked exception wrapped in a RuntimeException.
      throw Throwables.propagate(e);
    }
  }

  public HttpRequest2 buildGet(final String path) {
    return buildGet(path, (Multimap<String, String>) null);
  }

  public HttpRequest2 buildGet(final String path, final Multimap<String, String> query) {
    // GET defaults to a JSON content type, while buildPut and buildPost leave the builder's own
    // default untouched.
    return buildGet(path, query, HttpRequest2.ContentType.JSON);
  }

  public HttpRequest2 buildGet(final String path, final Multimap<String, String> query, final HttpRequest2.ContentType contentType) {
    return newRequest(path, HttpRequest2.HttpMethod.GET, Optional.ofNullable(query)).setContentType(contentType).build();
  }

  public <T> HttpRequest2 buildPut(final String path, final T body, final Multimap<String, String> query) {
    return newRequest(path, HttpRequest2.HttpMethod.PUT, Optional.ofNullable(query), Optional.ofNullable(body)).build();
  }

  public <T> HttpRequest2 buildPost(final String path, final T body, final Multimap<String, String> query) {
    return newRequest(path, HttpRequest2.HttpMethod.POST, Optional.ofNullable(query), Optional.ofNullable(body)).build();
  }

  /**
   * Returns true if the response is a 404 from a HubSpot API.  Logs an error if it is missing the HubSpot NotFound Header
   *
   * @param response response from an API View
   * @return true if a 404 from HubSpot API
   */
  public boolean isNotFound(final HttpResponse2 response) {
    // A bare 404 is logged and returns false, so callers that rely on this check treat it as a
    // general error.
    if (response.getStatusCode() == StatusCodes.NOT_FOUND) {
      if (response.getHeader("X-HubSpot-NotFound") != null) {
        return true;
      }
      LOG.error("Request to URI {} responded with status code 404, but it did not have the HubSpot NotFound Header! Does it really exist?",
          response.getRequest().getUri());
    }
    return false;
  }

  private HttpResponse2 executeGet(final String path, final Multimap<String, String> query) {
    final HttpRequest2 req = buildGet(path, query);
    return syncHttpClient.executeUnchecked(req);
  }

  private HttpResponse2 getResponse(final String path, final Multimap<String, String> query, final HttpRequest2.ContentType contentType) {
    final HttpRequest2 req = buildGet(path, query, contentType);
    return syncHttpClient.executeUnchecked(req);
  }

  private <T> HttpResponse2 putResponse(final String path, final T body, final Multimap<String, String> query) {
    return syncHttpClient.executeUnchecked(buildPut(path, body, query));
  }

  private <T> HttpResponse2 postResponse(final String path, final T body, final Multimap<String, String> query) {
    return syncHttpClient.executeUnchecked(buildPost(path, body, query));
  }

  private HttpRequest2.HttpRequestBuilder newRequest(final String path, final HttpRequest2.HttpMethod method) {
    return newRequest(path, method, Optional.empty(), Optional.empty());
  }

  private HttpRequest2.HttpRequestBuilder newRequest(final String path, final HttpRequest2.HttpMethod method, Optional<Multimap<String, String>> query) {
    return newRequest(path, method, query, Optional.empty());
  }

  private <T> HttpRequest2.HttpRequestBuilder newRequest(final String path, final HttpRequest2.HttpMethod method, Optional<Multimap<String, String>> query, Optional<T> body) {

    // Always inserts exactly one slash between baseUrl and path; baseUrl "B/v1" with path
    // "pages/7" gives "B/v1/pages/7".
    final HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s", baseUrl, path))
        .setMethod(method);
    // An empty multimap is handled like an absent one, so no query params are set.
    if (query.isPresent() && !query.get().isEmpty()) {
      builder.setQueryParams(query.get());
    }

    if (body.isPresent()) {
      builder.setBody(body.get());
    }

    return builder;
  }

  @Override
  public void close() throws IOException {
    // Closes both clients, including ones the caller passed in, on every call.
    syncHttpClient.close();
    asyncHttpClient.close();
  }

  private String resolveBaseUrl(final String api, final String defaultBaseUrl, final String basePath) {
    // The property name is the API name followed by "api.url"; a null or empty value counts as
    // unset.
    final String apiOverride = System.getProperty(String.format(URL_PROPERTY_FORMAT, api));
    if (!Strings.isNullOrEmpty(apiOverride)) {
      LOG.info("Overriding host url for {} with {}", api, apiOverride);
      return apiOverride + basePath;
    }

    return defaultBaseUrl + basePath;
  }

  private String getErrorMessage(final HttpResponse2 response) {
    // Uses the JSON "message" field when the body has one; otherwise, since Jackson's get returns
    // null, the full response text is used.
    final JsonNode errorMessage = response.getAsJsonNode().get("message");
    if (errorMessage == null) {
      return response.toString(true);
    }

    return errorMessage.asText();
  }

  public static String urlEncode(final String input) {
    try {
      // Form-style encoding, so "a b&c" becomes "a+b%26c". The platform always supports UTF-8, so
      // the catch is not expected to run.
      return URLEncoder.encode(input, "UTF-8");
    } catch (final UnsupportedEncodingException e) {
      throw Throwables.propagate(e);
    }
  }

  public static QueryParamsBuilder paramsBuilder() {
    return new QueryParamsBuilder();
  }

  public static QueryParamsBuilder paramsBuilder(final String key, final String value) {
    return new QueryParamsBuilder().param(key, value);
  }

  public static class QueryParamsBuilder {
    /**
     * An ArrayListMultimap keeps repeated names and duplicate pairs in insertion order.
     */
    private Multimap<String, String> params = ArrayListMultimap.create();

    public QueryParamsBuilder param(final String name, final String value) {
      // A null or empty name or value throws IllegalArgumentException before anything is added.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "name must not be null or empty");
      Preconditions.checkArgument(!Strings.isNullOrEmpty(value), "value must not be null or empty");
      params.put(name, value);
      return this;
    }

    public QueryParamsBuilder params(final String param, Collection<String> vals) {
      Preconditions.checkArgument(!Strings.isNullOrEmpty(param), "name must not be null or empty");
      // Values are checked one at a time, so a bad value leaves the earlier ones already added; a
      // null collection throws NullPointerException.
      vals.forEach(val -> {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(val), "value must not be null or empty");
        params.put(param, val);
      });
      return this;
    }

    public Multimap<String, String> build() {
      // Returns an immutable copy, so later param calls on this builder do not change maps that
      // were already built.
      return ImmutableMultimap.copyOf(params);
    }
  }
}
