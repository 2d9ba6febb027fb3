package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;

public class IdentityHistoryClient2Test {
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void unknownIdentityReleasesItsResponse() {
    AtomicBoolean closed = new AtomicBoolean();
    InputStream body = new ByteArrayInputStream(new byte[0]) {
      @Override
      public void close() {
        closed.set(true);
      }
    };
    IdentityHistoryClient2 client = new IdentityHistoryClient2("http://api.test", 1, "%s/v%s/%s");
    client.setHttpClient(new HttpClient2() {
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
    });
    ContentModels.Identity identity = ContentModels.Identity.newBuilder()
        .setType(ContentModels.EventType.EMAIL).setValue("a@b.test").build();

    assertEquals(AnalyticsData.IdentityResponse.getDefaultInstance(), client.fetchHistory(7, identity));
    assertTrue(closed.get());
  }
}
