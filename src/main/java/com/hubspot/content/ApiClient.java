/*
 * Sends asynchronous HTTP requests for one named API and turns the responses into typed results.
 * Each public call builds an HttpRequest2 from an ApiRequest in buildRequest and runs it on the
 * NioHttpClient. Then get, getBytes, post, put and delete require success, while getOptional and
 * getOptionalBytes map a marked 404 to an empty Optional. The client is either passed in or
 * created at construction, and close releases it only when it was created here. The deprecated
 * overloads convert a LegacyApiRequest with toApiRequest and delegate to the matching ApiRequest
 * method.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiClient implements Closeable {
  private static final Logger LOGGER = LoggerFactory.getLogger(ApiClient.class);

  private static final CharMatcher SLASH_MATCHER = CharMatcher.is('/');

  /**
   * Guards close so that only the first call, from any thread, acts on the HTTP client.
   */
  private final AtomicBoolean closed = new AtomicBoolean(false);
  private final String apiName;
  /**
   * True only when the constructor built the client itself; close checks it so that a client the
   * caller still holds is not closed.
   */
  private final boolean ownsHttpClient;
  /**
   * Read through getBaseUrl on every request rather than cached, so each request uses whatever the
   * Value returns at send time.
   */
  private final Value<String> baseUrlSupplier;
  private final String basePath;
  private final NioHttpClient asyncHttpClient;


  ApiClient(
      final String apiName,
      final Value<String> baseUrlSupplier,
      final String basePath,
      final Optional<NioHttpClient> httpClient
  ) {
    this.apiName = apiName;
    this.baseUrlSupplier = baseUrlSupplier;
    this.basePath = basePath;

    // A supplied client is shared and close leaves it open; otherwise a new client named after the
    // API is built and owned here.
    if (httpClient.isPresent()) {
      this.ownsHttpClient = false;
      this.asyncHttpClient = httpClient.get();
    } else {
      this.ownsHttpClient = true;
      this.asyncHttpClient = NioHttpClient.newBuilder(apiName).build();
    }
  }

  public <T> CompletableFuture<Optional<T>> getOptional(
      final ApiRequest apiRequest,
      final Class<T> clazz
  ) {
    // Failures other than a marked 404 complete the future exceptionally through
    // toOptionalResponse; a null from getAs also becomes empty, because Optional.map does that.
    return getResponse(apiRequest)
        .thenApply(this::toOptionalResponse)
        .thenApply(opt -> opt.map(it -> it.getAs(clazz)));
  }

  public <T> CompletableFuture<Optional<T>> getOptional(
      final ApiRequest apiRequest,
      final TypeReference<T> type
  ) {
    return getResponse(apiRequest)
        .thenApply(this::toOptionalResponse)
        .thenApply(opt -> opt.map(it -> it.getAs(type)));
  }

  public <T> CompletableFuture<T> get(
      final ApiRequest apiRequest,
      final Class<T> clazz
  ) {
    // requireSuccess fails the future for any response that isSuccess rejects, so getAs only ever
    // parses successful responses.
    return getResponse(apiRequest)
        .thenApply(this::requireSuccess)
        .thenApply(it -> it.getAs(clazz));
  }

  public <T> CompletableFuture<T> get(
      final ApiRequest apiRequest,
      final TypeReference<T> type
  ) {
    return getResponse(apiRequest)
        .thenApply(this::requireSuccess)
        .thenApply(it -> it.getAs(type));
  }

  public CompletableFuture<byte[]> getBytes(
      final ApiRequest request
  ) {
    // Overrides the request's content type with OCTET_STREAM before sending; the body comes back
    // unparsed through getAsBytes.
    return getResponse(request.withContentType(HttpRequest2.ContentType2.OCTET_STREAM))
        .thenApply(this::requireSuccess)
        .thenApply(HttpResponse2::getAsBytes);
  }

  public CompletableFuture<Optional<byte[]>> getOptionalBytes(
      final ApiRequest request
  ) {
    return getResponse(request.withContentType(HttpRequest2.ContentType2.OCTET_STREAM))
        .thenApply(this::toOptionalResponse)
        .thenApply(it -> it.map(HttpResponse2::getAsBytes));
  }

  /**
   * Returns the response whatever its status; the caller decides how to treat errors.
   */
  public CompletableFuture<HttpResponse2> getResponse(
      final ApiRequest request
  ) {
    return sendRequest(HttpRequest2.HttpMethod.GET, request);
  }

  public CompletableFuture<HttpResponse2> sendRequest(
      final HttpRequest2.HttpMethod method,

      final ApiRequest request
  ) {
    // No status check at this level; the GET wrappers and post, put and delete add their own.
    final HttpRequest2 httpRequest = buildRequest(method, request);
    return asyncHttpClient.executeCompletable(httpRequest);
  }

  public CompletableFuture<HttpResponse2> post(
      final ApiRequest request
  ) {
    // Any status that isSuccess rejects fails the returned future through requireSuccess.
    return sendRequest(HttpRequest2.HttpMethod.POST, request).thenApply(this::requireSuccess);
  }

  public CompletableFuture<HttpResponse2> delete(
      final ApiRequest request
  ) {
    return sendRequest(HttpRequest2.HttpMethod.DELETE, request).thenApply(this::requireSuccess);
  }

  public CompletableFuture<HttpResponse2> put(
      final ApiRequest request
  ) {
    return sendRequest(HttpRequest2.HttpMethod.PUT, request).thenApply(this::requireSuccess);
  }

  public <T> CompletableFuture<T> put(
      final ApiRequest request,
      final Class<T> clazz
  ) {
    return sendRequest(HttpRequest2.HttpMethod.PUT, request)
        .thenApply(this::requireSuccess)
        .thenApply(response -> {
          // A 204 has no body to parse, so when the sent body already has the requested type, that
          // same object is the result. For example, a PUT of a Page that expects a Page back and
          // gets 204 yields the sent Page instance.
          if (response.getStatusCode() == StatusCodes.NO_CONTENT
              && request.getRequestBody().isPresent()
              && clazz.isInstance(request.getRequestBody().get())
          ) {
            return clazz.cast(request.getRequestBody().get());
          }
          return response.getAs(clazz);
        });
  }

  /**
   * A 404 with the not-found header becomes ApiClientException, and any other failure, a bare 404
   * included, becomes ApiResponseException. Both are thrown inside thenApply, so callers see them
   * wrapped in a CompletionException.
   */
  public HttpResponse2 requireSuccess(final HttpResponse2 response) {
    if (response.isSuccess()) {
      return response;
    } else if (isNotFound(response)) {
      throw new ApiClientException(apiName, response);
    } else {
      throw new ApiResponseException(apiName, response);
    }
  }

  /**
   * Same split as requireSuccess, except that a marked 404 gives an empty Optional instead of an
   * exception.
   */
  public Optional<HttpResponse2> toOptionalResponse(final HttpResponse2 response) {
    if (response.isSuccess()) {
      return Optional.of(response);
    } else if (isNotFound(response)) {
      return Optional.empty();
    } else {
      throw new ApiResponseException(apiName, response);
    }
  }

  @VisibleForTesting
  String getBaseUrl() {
    // Plain concatenation, with the request path appended after it in buildRequest. For example,
    // base "B" with basePath "/v2/" and path "pages/7" gives "B/v2/pages/7".
    return baseUrlSupplier.get() + basePath;
  }

  private HttpRequest2 buildRequest(
      final HttpRequest2.HttpMethod method,
      final ApiRequest request
  ) {
    // Leading slashes are trimmed from the request path, so "/pages/7", "//pages/7" and "pages/7"
    // all produce the same URL.
    final HttpRequest2.HttpRequestBuilder builder = HttpRequest2
        .newBuilder()
        .setUrl(getBaseUrl() + SLASH_MATCHER.trimLeadingFrom(request.getPath()))
        .setContentType(request.getContentType())
        .setAccept(request.getAccept())
        .setMethod(method)
        .setQueryParams(request.getQueryParams());

    // The request's headers, origin headers included (see ApiRequestBase.getHeaders).
    for (Map.Entry<String, String> entry : request.getHeaders().entries()) {
      builder.addHeader(entry.getKey(), entry.getValue());
    }

    // The body is set only when present; otherwise the request goes out without one.
    if (request.getRequestBody().isPresent()) {
      builder.setBody(request.getRequestBody().get());
    }

    return builder.build();
  }

  /**
   * Returns true if the response is a 404 from a HubSpot API.  Logs an error if it is missing the HubSpot NotFound Header
   *
   * @param response response from an API View
   * @return true if a 404 from HubSpot API
   */
  private boolean isNotFound(final HttpResponse2 response) {
    // A bare 404 returns false after logging, so requireSuccess and toOptionalResponse throw
    // ApiResponseException for it rather than treating it as not found.
    if (response.getStatusCode() == StatusCodes.NOT_FOUND) {
      if (response.getHeader("X-HubSpot-NotFound") != null) {
        return true;
      }
      LOGGER.error(
          "Api[name={}] Request to URI {} responded with status code StatusCode.NOT_FOUND, "
              + "but it did not have the HubSpot NotFound Header! Does it really exist?",
          apiName,
          response.getRequest().getUri()
      );
    }
    return false;
  }

  @Override
  public void close() throws IOException {
    // compareAndSet turns every close after the first, concurrent ones included, into a no-op.
    if (this.closed.compareAndSet(false, true)) {
      if (this.ownsHttpClient) {
        asyncHttpClient.close();
      } else {
        LOGGER.debug(
            "Api[name={}] not closing http client since it's unowned by the API Caller.",
            this.apiName
        );
      }
    }
  }

  /**
   * This and the deprecated overloads after it only convert through toApiRequest and delegate, so
   * their status handling matches the ApiRequest versions.
   */
  @Deprecated
  public <T> CompletableFuture<Optional<T>> getOptional(
      final LegacyApiRequest apiRequest,
      final Class<T> clazz
  ) {
    return getOptional(apiRequest.toApiRequest(), clazz);
  }

  @Deprecated
  public <T> CompletableFuture<Optional<T>> getOptional(
      final LegacyApiRequest apiRequest,
      final TypeReference<T> clazz
  ) {
    return getOptional(apiRequest.toApiRequest(), clazz);
  }

  @Deprecated
  public <T> CompletableFuture<T> get(
      final LegacyApiRequest apiRequest,
      final Class<T> clazz
  ) {
    return get(apiRequest.toApiRequest(), clazz);
  }

  @Deprecated
  public <T> CompletableFuture<T> get(
      final LegacyApiRequest apiRequest,
      final TypeReference<T> clazz
  ) {
    return get(apiRequest.toApiRequest(), clazz);
  }

  @Deprecated
  public CompletableFuture<byte[]> getBytes(
      final LegacyApiRequest request
  ) {
    return getBytes(request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<Optional<byte[]>> getOptionalBytes(
      final LegacyApiRequest request
  ) {
    return getOptionalBytes(request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<HttpResponse2> getResponse(
      final LegacyApiRequest request
  ) {
    return getResponse(request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<HttpResponse2> sendRequest(
      final HttpRequest2.HttpMethod method,

      final LegacyApiRequest request
  ) {
    return sendRequest(method, request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<HttpResponse2> post(
      final LegacyApiRequest request
  ) {
    return post(request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<HttpResponse2> delete(
      final LegacyApiRequest request
  ) {
    return delete(request.toApiRequest());
  }

  @Deprecated
  public CompletableFuture<HttpResponse2> put(
      final LegacyApiRequest request
  ) {
    return put(request.toApiRequest());
  }

  @Deprecated
  public <T> CompletableFuture<T> put(
      final LegacyApiRequest request,
      final Class<T> clazz
  ) {
    return put(request.toApiRequest(), clazz);
  }
}
