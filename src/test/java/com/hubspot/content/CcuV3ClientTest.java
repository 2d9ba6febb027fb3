package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CDN purges through the module's signer and transport. The purge API is https on the configured
 * host; the client's request filter sends the signed request to a local http server instead.
 */
public class CcuV3ClientTest {
  private HttpServer server;
  private final List<String> received = new ArrayList<>();
  private int status;

  /** The HTTP clients read their settings from the bootstrap, supplied as the dev server does. */
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
          + exchange.getRequestHeaders().getFirst("Authorization") + " "
          + new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
      byte[] bytes = "{\"httpStatus\": 201, \"purgeId\": \"p-1\", \"estimatedSeconds\": 5}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private CcuV3Client client() {
    AkamaiCcuModule module = new AkamaiCcuModule();
    String local = "http://localhost:" + server.getAddress().getPort();
    HttpClient2 http = HttpClient2.builder("akamaiCcu")
        .addRequestFilter(request -> request.setUrl(request.getUri().replace("https://purge.cdn.test", local)))
        .build();
    return new CcuV3Client(FixedValue.of("akab-access"), FixedValue.of("akab-client"), FixedValue.of("secret"),
        FixedValue.of("purge.cdn.test"), module.provideHttpTransport(), module.provideRequestSigner(), http);
  }

  @Test
  public void aPurgeIsASignedPostToItsActionTypeAndEnvironment() {
    status = 201;
    Optional<CcuPurgeResponse> response = client().invalidateUrls(new CcuPurgeRequest("www.site.test", "/a.html"));
    assertEquals("p-1", response.get().getPurgeId());
    assertEquals(5, response.get().getEstimatedSeconds());

    client().deleteCpCode(new CcuPurgeRequest("www.site.test", "1234"));
    assertEquals(2, received.size());
    String[] first = received.get(0).split(" ", 4);
    assertEquals("POST", first[0]);
    assertEquals("/ccu/v3/invalidate/url/production", first[1]);
    assertTrue(first[2], first[2].startsWith("EG1-HMAC-SHA256"));
    assertTrue(first[3], first[3].contains("\"objects\":[\"/a.html\"]"));
    assertTrue(received.get(1).startsWith("POST /ccu/v3/delete/cpcode/production "));
  }

  @Test
  public void aRefusedPurgeIsEmpty() {
    status = 403;
    assertFalse(client().invalidateCpCode(new CcuPurgeRequest("www.site.test", "1234")).isPresent());
    assertEquals(1, received.size());
  }
}
