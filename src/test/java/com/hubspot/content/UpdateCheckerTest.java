package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateCheckerTest {
  private HttpServer server;
  private final List<String> queries = new ArrayList<>();
  private int status = 200;
  private String body;

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/update", exchange -> {
      queries.add(exchange.getRequestURI().getQuery());
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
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

  private UpdateChecker serving(int status, String body) {
    this.status = status;
    this.body = body;
    return checker("http://localhost:" + server.getAddress().getPort() + "/update");
  }

  private static UpdateChecker checker(String url) {
    return new UpdateChecker(FixedValue.of(url), FixedValue.of("1.0"));
  }

  @Test
  public void aNewerVersionIsAnUpdateAndIsAskedForOnce() {
    UpdateChecker checker = serving(200, "{\"newer\": true, \"version\": \"2.0\", \"downloadUrl\": \"http://x/2.zip\"}");
    UpdateInfo info = checker.getUpdate().get();
    assertEquals("1.0", info.getCurrentVersion());
    assertEquals("2.0", info.getLatestVersion());
    assertEquals("http://x/2.zip", info.getDownloadUrl());
    assertEquals("2.0", checker.getUpdate().get().getLatestVersion());
    assertEquals(1, queries.size());
    assertEquals("current=1.0", queries.get(0));
  }

  @Test
  public void notNewerOrAMissingNewerFieldOrAnErrorStatusIsNoUpdate() {
    assertFalse(serving(200, "{\"newer\": false, \"version\": \"2.0\"}").getUpdate().isPresent());
    assertFalse(serving(200, "{\"version\": \"2.0\"}").getUpdate().isPresent());
    assertFalse(serving(500, "{\"newer\": true, \"version\": \"2.0\"}").getUpdate().isPresent());
    assertEquals(3, queries.size());
  }

  @Test
  public void anUnreachableServerIsNoUpdateAndNoException() throws IOException {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    assertEquals(Optional.empty(), checker("http://localhost:" + port + "/update").getUpdate());
  }
}
