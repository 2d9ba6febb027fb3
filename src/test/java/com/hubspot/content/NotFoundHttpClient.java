/*
 * Gives client tests an HttpClient2 that never reaches a network. execute builds a fresh 404
 * response around an empty stream. responseClosed reports whether any such stream has been closed.
 */
package com.hubspot.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;

/**
 * An HttpClient2 for client tests: answers every request with a 404 whose body stream records that
 * it was closed.
 */
public class NotFoundHttpClient extends HttpClient2 {
  private final AtomicBoolean closed = new AtomicBoolean();

  @Override
  public HttpResponse2 execute(HttpRequest2 request) {
    // close is overridden to set the shared flag, so a test can check that the code under test
    // closed the body it was handed.
    InputStream body = new ByteArrayInputStream(new byte[0]) {
      @Override
      public void close() {
        closed.set(true);
      }
    };
    return new AbstractHttpResponse(request) {
      @Override public int getStatusCode() { return 404; }
      @Override public String getResponse() { return "Not Found"; }
      @Override public Header[] getAllHeaders() { return new Header[0]; }
      @Override public String getHeader(String name) { return null; }
      @Override public InputStream getContent() { return body; }
    };
  }

  public boolean responseClosed() {
    return closed.get();
  }
}
