/*
 * Presents an Apache HttpClient response through the project's response type. Status, reason
 * phrase and headers are read from the wrapped response on each call. The final URI and the body
 * stream are settled once in the constructor. The URI is the last redirect location recorded in
 * the execution context, or the request's URI if there is none. The body is an empty stream when
 * there is no entity or content, and it is optionally capped so that reading past a byte limit
 * fails with BodyTooLargeException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.protocol.HttpContext;

/** Adapts an Apache {@link HttpResponse} to {@link AbstractHttpResponse}. */
public final class HttpResponseAdapter extends AbstractHttpResponse {

  private final HttpResponse response;
  private final URI uri;
  private final InputStream body;

  public HttpResponseAdapter(final HttpRequest2 request, final HttpRequestBase requestBase, final HttpResponse response, final HttpContext ctx, final Optional<Integer> maxResponseInBytes) {
    super(request);
    this.response = response;
    final URI uri = requestBase.getURI();
    final RedirectLocations locations = (RedirectLocations) ctx.getAttribute(DefaultRedirectStrategy.REDIRECT_LOCATIONS);
    // With no redirects, the default is used and the request URI is kept. If A redirected to B and
    // then C, the result is C.
    this.uri = locations == null ? uri : Iterables.getLast(locations.getAll(), uri);
    final HttpEntity entity = response.getEntity();
    if (entity == null) {
      this.body = EmptyInputStream.getInstance();
    } else {
      try {
        final InputStream content = entity.getContent();
        if (content == null) {
          this.body = EmptyInputStream.getInstance();
        } else if (maxResponseInBytes.isPresent()) {
          // The cap counts bytes of the raw content stream, and the supplier builds the exception
          // from the original request.
          this.body = LimitedInputStreams.limit(
            content,
            DataSize.ofBytes(maxResponseInBytes.get()),
            ()->new BodyTooLargeException(getRequest()));
        } else {
          this.body = content;
        }
      } catch (final IOException e) {
        // A failure to open the content is rethrown unchecked, so the adapter is never built
        // without a body.
        throw Throwables.propagate(e);
      }
    }
  }

  @Override
  public int getStatusCode() {
    return response.getStatusLine().getStatusCode();
  }

  @Override
  public String getResponse() {
    return response.getStatusLine().getReasonPhrase();
  }

  @Override
  public Header[] getAllHeaders() {
    return response.getAllHeaders();
  }

  @Override
  public String getHeader(final String name) {
    final Header header = response.getFirstHeader(name);
    // Only the first header with this name is returned, and null means it is absent; repeated
    // headers are reachable through getAllHeaders.
    if (header == null) {
      return null;
    } else {
      return header.getValue();
    }
  }

  @Override
  public URI getUri() {
    return uri;
  }

  @Override
  public InputStream getContent() {
    return body;
  }
}
