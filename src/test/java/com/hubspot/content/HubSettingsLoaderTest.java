package com.hubspot.content;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;

public class HubSettingsLoaderTest {
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void missingHubReleasesItsResponse() {
    AtomicBoolean closed = new AtomicBoolean();
    InputStream body = new ByteArrayInputStream(new byte[0]) {
      @Override
      public void close() {
        closed.set(true);
      }
    };
    HttpClient2 http = new HttpClient2() {
      @Override
      public HttpResponse2 execute(HttpRequest2 request) {
        return new AbstractHttpResponse(request) {
          @Override public int getStatusCode() { return 404; }
          @Override public String getResponse() { return "Not Found"; }
          @Override public Header[] getAllHeaders() { return new Header[0]; }
          @Override public String getHeader(String name) { return null; }
          @Override public InputStream getContent() { return body; }
        };
      }
    };
    HubSettingsLoader loader = new HubSettingsLoader(new HubsClient(http, FixedValue.of("http://hubs.test"), FixedValue.of(1)));

    assertNull(loader.loadSettings(() -> "7"));
    assertTrue(closed.get());
  }
}
