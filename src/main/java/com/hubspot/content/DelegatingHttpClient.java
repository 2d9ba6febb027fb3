package com.hubspot.content;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * An {@link HttpClient2} that sends nothing itself and hands every request on to the client from
 * {@link #getDelegate()}. Subclasses override what they change.
 */
public abstract class DelegatingHttpClient extends HttpClient2 {

  protected DelegatingHttpClient() {
    super();
  }

  protected abstract HttpClient2 getDelegate();

  @Override
  public HttpClientConfig getConfig() {
    return getDelegate().getConfig();
  }

  @Override
  public HttpResponse2 execute(@Nonnull HttpRequest2 request) throws IOException {
    return getDelegate().execute(request);
  }

  @Override
  public HttpResponse2 execute2(@Nonnull HttpRequest2 request) throws IOException {
    return execute(request);
  }

  @Override
  public void close() {
    getDelegate().close();
  }
}
