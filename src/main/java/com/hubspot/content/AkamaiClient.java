/*
 * Base for Akamai API clients. It builds an HTTPS request against the configured host, under a
 * version path that the subclass supplies, and signs it through EdgeGridRequestSigner. It then
 * sends the request with HttpClient2 and turns a success response into an Optional of the parsed
 * body. executeRequest and executeWithErrorMessage run the whole chain in order (build, add params
 * and body, sign, send), while sign, sendRequest and sendAndCheck expose single steps. Failure
 * responses become Optional.empty(); executeWithErrorMessage also swallows the checked exceptions,
 * whereas executeRequest lets them propagate.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.akamai.edgegrid.auth.RequestSigningException;
import com.google.api.client.http.HttpRequestFactory;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Optional;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AkamaiClient {
  private static final Logger LOG = LoggerFactory.getLogger(AkamaiClient.class);

  private final HttpClient2 httpClient;
  private final EdgeGridRequestSigner requestSigner;
  /**
   * Read through get() on every buildRequest call, both for the URI host and for the explicit host
   * header.
   */
  private final Value2<String> host;

  public AkamaiClient(Value2<String> accessToken,
                      Value2<String> clientToken,
                      Value2<String> clientSecret,
                      Value2<String> host,
                      HttpRequestFactory httpRequestFactory,
                      EdgeGridV1Signer edgeGridV1Signer,
                      HttpClient2 httpClient) {
    this.requestSigner = new EdgeGridRequestSigner(accessToken, clientToken, clientSecret, httpRequestFactory, edgeGridV1Signer);
    this.host = host;
    this.httpClient = httpClient;
  }

  public HttpClient2 getHttpClient() { return this.httpClient; }

  /**
   * Returned without a leading or trailing slash, since buildRequest wraps it as "/version/path";
   * the subclasses here return "ccu/v2" and "ccu/v3".
   */
  public abstract String getApiVersionPath();

  public static boolean isSuccessResponse(HttpResponse2 response) {
    LOG.debug("Got response code {} from request to uri {}. Full response was {}", response.getStatusCode(), response.getUri(), response.getAsString());
    return response.isSuccess();
  }

  /**
   * For version "ccu/v2" and path "purges/7", the URI path becomes "/ccu/v2/purges/7" with scheme
   * https and the current host value. The same host is added as a "host" header on the returned
   * builder, which the caller still has to finish.
   */
  public HttpRequest2.HttpRequestBuilder buildRequest(HttpRequest2.HttpMethod method, String path) throws URISyntaxException {
    URI uri = new URIBuilder()
            .setScheme("https")
            .setHost(this.host.get())
            .setPath(String.format("/%s/%s", getApiVersionPath(), path))
            .build();
    return HttpRequest2.newBuilder()
            .setUrl(uri.toString())
            .setMethod(method)
            .addHeader("host", this.host.get());
  }

  public HttpRequest2 sign(HttpRequest2 httpRequest) throws IOException, URISyntaxException, RequestSigningException {
    return this.requestSigner.sign(httpRequest);
  }

  public <T> Optional<T> executeRequest(String path,
                                        HttpRequest2.HttpMethod method,
                                        Multimap<String, String> requestParams,
                                        Object body,
                                        Class<T> responseClass) throws IOException, RequestSigningException, URISyntaxException {
    HttpRequest2.HttpRequestBuilder request = this.buildRequest(method, path);
    // requestParams must not be null, because isEmpty is called on it; an empty multimap simply
    // adds no query string.
    if (!requestParams.isEmpty()) {
      request.addQueryParams(requestParams);
    }
    if (body != null) {
      request.setBody(body);
    }

    // Signing comes after params and body are set, so the signed request carries the final URL and
    // body.
    HttpRequest2 signedRequest = this.sign(request.build());
    return this.sendRequest(signedRequest, responseClass);
  }

  public <T> Optional<T> sendRequest(HttpRequest2 request, Class<T> responseClass) throws IOException {
    LOG.debug("Executing {} request to uri {}", request.getMethod().name(), request.getUri());
    HttpResponse2 response = this.httpClient.execute(request);

    if (isSuccessResponse(response)) {
      LOG.debug("Got success response code {} from request to uri {}", response.getStatusCode(), request.getUri());
      // The body is converted to responseClass only on success; exceptions from execute or getAs
      // propagate to the caller.
      return Optional.of(response.getAs(responseClass));
    } else {
      LOG.warn("Got failure response code {} from request to uri {}. Full response was {}", response.getStatusCode(), response.getUri(), response.getAsString());
      return Optional.empty();
    }
  }

  public boolean sendAndCheck(HttpRequest2 request) throws IOException {
    LOG.debug("Executing {} request to uri {}", request.getMethod().name(), request.getUri());
    HttpResponse2 response = this.httpClient.execute(request);
    return isSuccessResponse(response);
  }

  public <R, B> Optional<R> executeWithErrorMessage(HttpRequest2.HttpMethod method, String path,
                                                    Map<String, String> headerParams,
                                                    Map<String, String> queryParams,
                                                    B body,
                                                    Class<R> responseClass, String errorMessage) {
    try {
      HttpRequest2.HttpRequestBuilder requestBuilder = this.buildRequest(method, path);
      requestBuilder.setQueryParams(queryParams);
      headerParams.forEach(requestBuilder::addHeader);
      if (body != null) {
        setBody(requestBuilder, body, headerParams);
      }

      HttpRequest2 akamaiRequest = this.sign(requestBuilder.build());
      Optional<R> ret = this.sendRequest(akamaiRequest, responseClass);
      if (!ret.isPresent()) {
        LOG.warn(errorMessage);
      }
      return ret;
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.error(errorMessage, e);
      return Optional.empty();
    }
  }

  private <B> void setBody(HttpRequest2.HttpRequestBuilder requestBuilder, B body, Map<String, String> headerParams) {
    // With a "Content-Type" key in the header map, the body is serialized to a JSON string first;
    // otherwise the object is handed to the builder as is.
    if (headerParams.containsKey("Content-Type")) {
      requestBuilder.setBody(Json.toJson(body));
    } else {
      requestBuilder.setBody(body);
    }
  }
}
