package com.hubspot.content;

import java.net.URI;

/**
 * Base of the {@link HttpResponse2} implementations: keeps the request that the response answers.
 * Subclasses give the status, reason, headers and body; the URI is the request's unless a
 * subclass knows better (after redirects, say).
 */
public abstract class AbstractHttpResponse implements HttpResponse2 {

  private final HttpRequest2 request;

  protected AbstractHttpResponse(HttpRequest2 request) {
    this.request = request;
  }

  @Override
  public HttpRequest2 getRequest() {
    return request;
  }

  @Override
  public URI getUri() {
    return URI.create(request.getUri());
  }

  /** The response as the clients hand it out. */
  public HttpResponse2 toResponse() {
    return this;
  }
}
