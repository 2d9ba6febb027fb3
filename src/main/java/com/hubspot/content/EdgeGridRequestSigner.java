/*
 * Signs an HttpRequest2 by round-tripping it through the Google HTTP client. The request is copied
 * into a Google HttpRequest and handed, with the credentials, to EdgeGridV1Signer. The signed
 * result is copied back into a new HttpRequest2 that keeps the original URI and method. The three
 * credential values are read each time a request is signed, not at construction.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.DefaultCredential;
import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.akamai.edgegrid.auth.RequestSigningException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.InputStreamContent;
import com.google.common.collect.ImmutableList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdgeGridRequestSigner {
  private static final Logger LOG = LoggerFactory.getLogger(EdgeGridRequestSigner.class);

  private static final String JSON_CONTENT_TYPE = "application/json";

  private final EdgeGridV1Signer edgeGridSigner;
  private final HttpRequestFactory httpRequestFactory;
  private final Value2<String> clientToken;
  private final Value2<String> accessToken;
  private final Value2<String> clientSecret;

  public EdgeGridRequestSigner(Value2<String> accessToken,
                               Value2<String> clientToken,
                               Value2<String> clientSecret,
                               HttpRequestFactory httpRequestFactory,
                               EdgeGridV1Signer edgeGridSigner) {
    this.edgeGridSigner = edgeGridSigner;
    this.httpRequestFactory = httpRequestFactory;
    this.clientToken = clientToken;
    this.accessToken = accessToken;
    this.clientSecret = clientSecret;
  }

  /**
   * The original request is kept for its URI and method; the body and headers of the result come
   * from the signed Google request.
   */
  public HttpRequest2 sign(HttpRequest2 request) throws IOException, URISyntaxException, RequestSigningException {
    HttpRequest httpRequest = buildHttpRequest(request);
    return toSignedApiRequest(signHttpRequest(httpRequest), request);
  }

  private HttpRequest buildHttpRequest(HttpRequest2 request) throws IOException {
    final GenericUrl url = new GenericUrl(request.getUri());
    InputStreamContent content = null;
    if (request.getBody() != null) {
      // Any body is labelled application/json for signing, whatever the request's own headers say;
      // with no body, the Google request has no content.
      content = new InputStreamContent(JSON_CONTENT_TYPE, new ByteArrayInputStream(request.getBody()));
    }

    final HttpRequest httpRequest = this.httpRequestFactory.buildRequest(request.getMethod().toString(), url, content);

    final HttpHeaders httpHeaders = new HttpHeaders();
    // Each header becomes a one-element list, so a repeated header name keeps only the last value
    // put.
    for (RequestHeader header : request.getHeaders()) {
      httpHeaders.put(header.getName(), ImmutableList.of(header.getValue()));
    }
    httpRequest.setHeaders(httpHeaders);

    return httpRequest;
  }

  private HttpRequest signHttpRequest(HttpRequest akamaiRequest) throws IOException, RequestSigningException, URISyntaxException {
    // DefaultCredential takes client token, access token and secret in that order, which differs
    // from this class's constructor order; mixing them up changes the credential the signer uses.
    DefaultCredential credential = new DefaultCredential(this.clientToken.get(), this.accessToken.get(), this.clientSecret.get());
    return edgeGridSigner.sign(akamaiRequest, credential);
  }

  private HttpRequest2 toSignedApiRequest(HttpRequest request, HttpRequest2 originalRequest) throws RequestSigningException {
    HttpRequest2.HttpMethod method = originalRequest.getMethod();
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
            .setUrl(originalRequest.getUri())
            .setMethod(method);

    // GET requests are rebuilt without a body even if the signed request has content.
    if (method != HttpRequest2.HttpMethod.GET && request.getContent() != null) {
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        request.getContent().writeTo(bytes);
        builder.setBody(bytes.toByteArray());
      } catch (IOException e) {
        String errMsg = String.format("Error setting body of newly signed request with uri %s.", originalRequest.getUri());
        LOG.error(errMsg, e);
        throw new RequestSigningException(errMsg);
      }
    }

    HttpHeaders headers = request.getHeaders();
    // Only the first value of each signed header is copied back.
    for (String name : headers.keySet()) {
      builder.addHeader(name, headers.getFirstHeaderStringValue(name));
    }

    return builder.build();
  }
}
