/*
 * Turns a request description (method, URI, optional body, headers and optional timeout) into the
 * matching Apache HttpClient request object. The object is built once in the constructor and then
 * returned unchanged by the getter.
 */
package com.hubspot.content;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;

/** Maps an {@link HttpRequest2} to an {@link HttpRequestBase} for use with Apache HttpClient. */
public final class HttpRequestFactory2 {

  private final HttpRequestBase request;

  public HttpRequestFactory2(final HttpRequest2 request) {
    switch (request.getMethod()) {
      case GET:
        this.request = new HttpGet(request.getUri());
        break;
      case POST:
        this.request = new HttpPost(request.getUri());
        break;
      case PUT:
        this.request = new HttpPut(request.getUri());
        break;
      case DELETE:
        this.request = new HttpDelete(request.getUri());
        break;
      case PATCH:
        this.request = new HttpPatch(request.getUri());
        break;
      case HEAD:
        this.request = new HttpHead(request.getUri());
        break;
      default:
        // Reached only for a method value with no case above, so construction fails before any
        // header or body is applied.
        throw new IllegalArgumentException("Unrecognized request method: " + request.getMethod());
    }

    // The body is attached only for request types that can carry an entity (POST, PUT, PATCH
    // here). For GET, DELETE and HEAD it is silently dropped, as is a null body for any method.
    if (request.getBody() != null && this.request instanceof HttpEntityEnclosingRequest) {
      ((HttpEntityEnclosingRequest)this.request).setEntity(new ByteArrayEntity(request.getBody()));
    }

    for (final RequestHeader header : request.getHeaders()) {
      // addHeader appends rather than replaces, so two headers with the same name both reach the
      // request.
      this.request.addHeader(header.getName(), header.getValue());
    }

    // The timeout is set on this request's own params as the socket read timeout (SO_TIMEOUT) in
    // milliseconds. When it is absent, nothing is set here.
    if (request.getTimeoutMillis().isPresent()) {
      this.request.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, request.getTimeoutMillis().get());
    }
  }

  public HttpRequestBase getRequest() {
    return request;
  }
}
