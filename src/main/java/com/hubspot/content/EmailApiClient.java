/*
 * Builds HTTP requests for the email API, runs them, and turns each response into an Optional
 * result. Request builders join the configured host with one of three base paths (general API,
 * sending, events), add query or form parameters, and set a portalId query parameter from the
 * app-info argument or portal id. Bodies go as JSON, as form fields, or as protobuf, either binary
 * with GZIP auth or Base64-encoded. Blocking fetches use the blocking client; async fetches use
 * the non-blocking client gated by the shared rate limiter. Both then pass the response to one
 * handler that maps 404 to absent, decodes successes and throws on other errors.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.Auth.GZIP;
import static com.hubspot.content.HttpRequest2.ContentType.FORM;
import static com.hubspot.content.HttpRequest2.ContentType.PROTOBUF;
import static com.hubspot.content.HttpRequest2.HttpMethod.GET;
import static com.hubspot.content.HttpRequest2.HttpMethod.POST;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailApiClient implements Closeable {

  private static final Logger LOGGER = LoggerFactory.getLogger(EmailApiClient.class);

  /**
   * Host and base paths are read with get() each time a URL is built, not once at construction.
   */
  private final Value<String> apiHost;
  private final Value<String> apiBasePath;
  private final Value<String> sendingBasePath;
  private final Value<String> eventsBasePath;
  private final HttpClient2 httpClient;
  private final NioHttpClient asyncHttpClient;
  /**
   * Passed to every async call and to sendAsync; the blocking execute and fetch methods do not go
   * through it.
   */
  private final Limiter rateLimiter;

  /**
   * Takes every collaborator directly; Builder.build() calls this constructor.
   */
  public EmailApiClient(Value<String> apiHost,
                        Value<String> apiBasePath,
                        Value<String> sendingBasePath,
                        Value<String> eventsBasePath,
                        HttpClient2 httpClient,
                        NioHttpClient asyncHttpClient,
                        Limiter rateLimiter) {
    this.apiHost = apiHost;
    this.apiBasePath = apiBasePath;
    this.sendingBasePath = sendingBasePath;
    this.eventsBasePath = eventsBasePath;
    this.httpClient = httpClient;
    this.asyncHttpClient = asyncHttpClient;
    this.rateLimiter = rateLimiter;
  }

  /**
   * Injection entry point that asks the builder for a client and copies its seven fields, so both
   * instances share the same HTTP clients and limiter.
   */
  @Inject
  public EmailApiClient(final Builder builder) {
    final EmailApiClient client = builder.build();
    this.apiHost = client.apiHost;
    this.apiBasePath = client.apiBasePath;
    this.sendingBasePath = client.sendingBasePath;
    this.eventsBasePath = client.eventsBasePath;
    this.httpClient = client.httpClient;
    this.asyncHttpClient = client.asyncHttpClient;
    this.rateLimiter = client.rateLimiter;
  }

  /**
   * Makes the decoder used by every fetch method. When typeReference is non-null it wins;
   * otherwise a null responseClass means String. successHttpCodes lets a caller treat listed error
   * statuses as success: with {409}, a 409 body is decoded instead of raising HttpException.
   */
  private static <T> Function<HttpResponse2, Optional<T>> responseHandler(
      @Nullable final Class<T> responseClass,
      @Nullable final TypeReference<T> typeReference,
      final Set<Integer> successHttpCodes
    ) {
    return input -> {
      // 404 is checked first, so it yields absent even when 404 is listed in successHttpCodes.
      if (Preconditions.checkNotNull(input, "Got null http response").getStatusCode() == 404) {
        return Optional.absent();
      } else if (!Preconditions.checkNotNull(input).isError() ||
          successHttpCodes.contains(Preconditions.checkNotNull(input).getStatusCode())) {
        try {
          if (typeReference != null) {
            return Optional.of(input.getAs(typeReference));
          } else if (Objects.firstNonNull(responseClass, String.class).equals(String.class)) {
            return Optional.of((T) input.getAsString());
          } else {
            return Optional.of(input.getAs(responseClass));
          }
        } catch (Exception e) {
          LOGGER.warn("error processing response, was http code {} with body {}", input.getStatusCode(), input.getAsString(), e);
          throw Throwables.propagate(e);
        }
      } else {
        // Any other error status becomes an HttpException carrying the code. For example, a 500
        // gives the message "Unknown Email API failure: [500] " followed by the body.
        throw new HttpException(Preconditions.checkNotNull(input).getStatusCode(),
            String.format("Unknown Email API failure: [%s] %s", input.getStatusCode(), input.getAsString()));
      }
    };
  }

  /**
   * Joins host, base path and segment with one slash between base and segment only. Host "h", base
   * "/b" and segment "s" give "h/b/s", so any separator before the base must come from the base
   * path itself.
   */
  public String apiUrl(String segment) {
    return String.format("%s%s/%s", apiHost.get(), apiBasePath.get(), segment);
  }

  /**
   * Same pattern as apiUrl but with the sending base path; here it is used by the messages and
   * contacts/send builders.
   */
  private String sendingUrl(String segment) {
    return String.format("%s%s/%s", apiHost.get(), sendingBasePath.get(), segment);
  }

  public String eventsUrl(String segment) {
    return String.format("%s%s/%s", apiHost.get(), eventsBasePath.get(), segment);
  }

  /**
   * A Collection value is expanded into one repeated query parameter per element, so {ids=[1,2]}
   * becomes ids=1 and ids=2. Other values go through String.valueOf, so null becomes the text
   * "null".
   */
  public HttpRequest2 buildGetRequest(Optional<Integer> appInfo,
                                     String path,
                                     Map<String, ?> queryParams) {
    HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
        .setUrl(apiUrl(path))
        .setMethod(GET);
    for (Map.Entry<String, ?> param : queryParams.entrySet()) {
      if (param.getValue() instanceof Collection<?>) {
        for(Object value : (Collection<?>) param.getValue()) {
          httpRequestBuilder.addQueryParam(param.getKey(), String.valueOf(value));
        }
      } else {
        httpRequestBuilder.addQueryParam(param.getKey(), String.valueOf(param.getValue()));
      }
    }
    // portalId from appInfo is added only when the caller has not supplied its own portalId key,
    // so an explicit query value wins.
    if (!queryParams.containsKey("portalId") && appInfo.isPresent()) {
      httpRequestBuilder.setQueryParam("portalId", appInfo.get());
    }
    return httpRequestBuilder.build();
  }

  /**
   * Resolves path against the general API base and delegates to buildJsonRequestForUrl.
   */
  public <T> HttpRequest2 buildJsonRequest(HttpMethod method, Optional<Integer> appInfo, String path, Map<String, ?> params, T body) {
    return buildJsonRequestForUrl(apiUrl(path), method, appInfo, params, body);
  }

  /**
   * Unlike buildGetRequest, this neither expands collections nor checks params for an existing
   * portalId; a present appInfo is set after the params have been added.
   */
  public <T> HttpRequest2 buildJsonRequestForUrl(String url, HttpMethod method, Optional<Integer> appInfo, Map<String, ?> params, T body) {
    HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
        .setUrl(url)
        .setMethod(method)
        .setBody(body);
    // Each value is converted with String.valueOf, so a Collection is sent as its toString text.
    for (Map.Entry<String, ?> param : params.entrySet()) {
      httpRequestBuilder.addQueryParam(param.getKey(), String.valueOf(param.getValue()));
    }
    if (appInfo.isPresent()) {
      httpRequestBuilder.setQueryParam("portalId", appInfo.get());
    }

    return httpRequestBuilder.build();
  }

  /**
   * Runs a prebuilt request on the blocking client and returns the raw response, with no status
   * handling.
   */
  public HttpResponse2 execute(HttpRequest2 request) throws IOException {
    return httpClient.execute(request);
  }

  /**
   * Parameters go in the form body, not the URL; portalId is added as a query parameter on every
   * call because it is a plain int here.
   */
  public HttpRequest2 buildFormRequest(HttpMethod method, int portalId, String path, Map<String, ?> bodyParams) {
    HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
        .setUrl(apiUrl(path))
        .setMethod(method)
        .setContentType(FORM);

    for (Map.Entry<String, ?> param : bodyParams.entrySet()) {
      httpRequestBuilder.addParam(param.getKey(), String.valueOf(param.getValue()));
    }
    httpRequestBuilder.setQueryParam("portalId", portalId);

    return httpRequestBuilder.build();
  }

  /**
   * Posts a protobuf email to the sending "messages" endpoint, taking portalId from the request
   * metadata. Math.toIntExact throws ArithmeticException before any request is built if that id
   * does not fit in an int.
   */
  public HttpRequest2 buildMessagesRequest(boolean withBase64, ClickProtos.EmailRequest emailRequest) {
    return encodeRequest(
        sendingUrl("messages"),
        POST,
        Optional.of(Math.toIntExact(emailRequest.getMetadata().getPortalId())),
        Collections.emptyMap(),
        emailRequest,
        withBase64
    );
  }

  /**
   * Sends the raw request as a JSON body to "contacts/send", with its metadata portal id as the
   * portalId.
   */
  public HttpRequest2 buildContactsSendRequest(RawEmailRequest rawEmailRequest) {
    return buildJsonRequestForUrl(
        sendingUrl("contacts/send"),
        POST,
        Optional.of(rawEmailRequest.getMetadata().getPortalId()),
        Collections.emptyMap(),
        rawEmailRequest
    );
  }

  /**
   * Protobuf request on the general API base, always in binary mode with GZIP auth.
   */
  public <T extends Message> HttpRequest2 buildProtobufRequest(
      HttpMethod method,
      Optional<Integer> appInfo,
      String path,
      Map<String, ?> queryParams,
      T body) {
    return encodeRequest(apiUrl(path), method, appInfo, queryParams, body, false);
  }

  /**
   * Same as buildProtobufRequest, except the caller chooses Base64 mode.
   */
  public <T extends Message> HttpRequest2 buildProtobufRequestWithMode(
      boolean withBase64,
      HttpMethod method,
      Optional<Integer> appInfo,
      String path,
      Map<String, ?> queryParams,
      T body) {
    return encodeRequest(apiUrl(path), method, appInfo, queryParams, body, withBase64);
  }

  /**
   * Shared by every protobuf builder; the URL is already resolved by the caller.
   */
  private <T extends Message> HttpRequest2 encodeRequest(
      String url,
      HttpMethod method,
      Optional<Integer> appInfo,
      Map<String, ?> queryParams,
      T body,
      boolean withBase64) {

    HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder()
        .setUrl(url)
        .setMethod(method);
    // Base64 mode sends the serialized message as Base64 bytes without line chunking (the false
    // argument), labelled with the protobuf content type. Otherwise the message is set as a
    // protobuf body with GZIP auth. The two modes are exclusive.
    if (withBase64) {
      httpRequestBuilder
          .setBody(Base64.encodeBase64(body.toByteArray(), false))
          .setContentType(PROTOBUF);
    } else {
      httpRequestBuilder
          .setProtobufBody(body)
          .setAuth(GZIP);
    }

    // Query values are converted with String.valueOf; portalId from appInfo is set after them.
    for (Map.Entry<String, ?> param : queryParams.entrySet()) {
      httpRequestBuilder.addQueryParam(param.getKey(), String.valueOf(param.getValue()));
    }
    if (appInfo.isPresent()) {
      httpRequestBuilder.setQueryParam("portalId", appInfo.get());
    }
    return httpRequestBuilder.build();
  }

  /**
   * Blocking fetch that treats only non-error statuses as success; a null responseClass returns
   * the body as a String.
   */
  public <T> Optional<T> fetch(HttpRequest2 httpRequest, @Nullable Class<T> responseClass) throws IOException {
    return fetchWithStatuses(httpRequest, responseClass, Collections.emptySet());
  }

  /**
   * Blocking fetch that decodes into a generic type given by a TypeReference.
   */
  public <T> Optional<T> fetchWithType(HttpRequest2 httpRequest, TypeReference<T> typeReference) throws IOException {
    return fetchTypeWithStatuses(httpRequest, typeReference, Collections.emptySet());
  }

  /**
   * IOException from the client propagates as declared, while status and decode failures come out
   * of the handler as unchecked exceptions.
   */
  public <T> Optional<T> fetchWithStatuses(
      HttpRequest2 httpRequest,
      @Nullable Class<T> responseClass,
      Set<Integer> successHttpCodes) throws IOException {
    HttpResponse2 response = httpClient.execute(httpRequest);
    return responseHandler(responseClass, null, successHttpCodes).apply(response);
  }

  public <T> Optional<T> fetchTypeWithStatuses(
      HttpRequest2 httpRequest,
      TypeReference<T> typeReference,
      Set<Integer> successHttpCodes) throws IOException {
    HttpResponse2 response = httpClient.execute(httpRequest);
    return responseHandler(null, typeReference, successHttpCodes).apply(response);
  }

  /**
   * Runs on the non-blocking client under the rate limiter and decodes in Futures.transform. A
   * handler exception therefore fails the returned future instead of being thrown here.
   */
  public <T> ListenableFuture<Optional<T>> fetchAsync(
      HttpRequest2 httpRequest,
      Class<T> responseClass) throws IOException {
    return Futures.transform(
        asyncHttpClient.executeListenableLimited(httpRequest, rateLimiter),
        responseHandler(responseClass, null, Collections.emptySet()));
  }

  /**
   * TypeReference variant of fetchAsync, with only non-error statuses treated as success.
   */
  public <T> ListenableFuture<Optional<T>> fetchTypeAsync(
      HttpRequest2 httpRequest,
      TypeReference<T> typeReference) throws IOException {
    return Futures.transform(
        asyncHttpClient.executeListenableLimited(httpRequest, rateLimiter),
        responseHandler(null, typeReference, Collections.emptySet()));
  }

  /**
   * Async variant that also accepts the given error statuses as success.
   */
  public <T> ListenableFuture<Optional<T>> fetchAsyncWithStatuses(
      HttpRequest2 httpRequest,
      Class<T> responseClass,
      Set<Integer> successHttpCodes) throws IOException {
    return Futures.transform(
        asyncHttpClient.executeListenableLimited(httpRequest, rateLimiter),
        responseHandler(responseClass, null, successHttpCodes));
  }

  /**
   * CompletableFuture variant that adapts the handler Function through a method reference. A
   * handler exception completes the future exceptionally, wrapped in CompletionException by
   * thenApply.
   */
  public <T> CompletableFuture<Optional<T>> fetchCompletableAsync(
      HttpRequest2 httpRequest,
      Class<T> responseClass,
      Set<Integer> successHttpCodes) throws IOException {
    return asyncHttpClient.executeCompletableLimited(httpRequest, rateLimiter)
        .thenApply(responseHandler(responseClass, null, successHttpCodes)::apply);
  }

  /**
   * The callback receives the outcome; no response decoding is done here.
   */
  public void sendAsync(final HttpRequest2 httpRequest,
                        final ResponseCallback2 callback) {
    asyncHttpClient.executeWithCallbackLimited(httpRequest, callback, rateLimiter);
  }

  /**
   * An IOException from the blocking client's close skips the async client's close.
   */
  @Override
  public void close() throws IOException {
    httpClient.close();
    asyncHttpClient.close();
  }

  public static class Builder {

    private static final String API_HOST_KEY = "email.api.host";
    private static final String API_BASE_PATH_KEY = "email.api.base.path";
    private static final String SENDING_BASE_PATH_KEY = "email.sending.base.path";
    private static final String EVENTS_BASE_PATH_KEY = "email.events.base.path";

    private Value<String> apiHost;
    private Value<String> apiBasePath;
    private Value<String> sendingBasePath;
    private Value<String> eventsBasePath;
    private HttpClient2 httpClient;
    private NioHttpClient asyncHttpClient;
    private Limiter rateLimiter;

    @Inject
    public Builder(ConfigSource configSource,
                   @NioClient HttpClient2 httpClient,
                   @NioClient NioHttpClient asyncHttpClient,
                   @NioClient Limiter rateLimiter) {
      this.apiHost = configSource.getStringValue(API_HOST_KEY);
      this.apiBasePath = configSource.getStringValue(API_BASE_PATH_KEY);
      this.sendingBasePath = configSource.getStringValue(SENDING_BASE_PATH_KEY);
      this.eventsBasePath = configSource.getStringValue(EVENTS_BASE_PATH_KEY);
      this.httpClient = httpClient;
      this.asyncHttpClient = asyncHttpClient;
      this.rateLimiter = rateLimiter;
    }

    public Builder withApiHost(Value<String> apiHost) {
      this.apiHost = apiHost;
      return this;
    }

    public Builder withApiBasePath(Value<String> apiBasePath) {
      this.apiBasePath = apiBasePath;
      return this;
    }

    public Builder withHttpClient(HttpClient2 httpClient) {
      this.httpClient = httpClient;
      return this;
    }

    public Builder withAsyncHttpClient(NioHttpClient asyncHttpClient) {
      this.asyncHttpClient = asyncHttpClient;
      return this;
    }

    public Builder withRateLimiter(final Limiter rateLimiter) {
      this.rateLimiter = rateLimiter;
      return this;
    }

    /**
     * Each call creates a new client that shares this builder's HTTP clients and limiter.
     */
    public EmailApiClient build() {
      return new EmailApiClient(apiHost, apiBasePath, sendingBasePath, eventsBasePath, httpClient, asyncHttpClient, rateLimiter);
    }
  }
}
