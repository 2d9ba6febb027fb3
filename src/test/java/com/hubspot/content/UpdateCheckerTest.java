package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Optional;

import org.junit.Rule;
import org.junit.Test;

public class UpdateCheckerTest {
  @Rule
  public final RecordingServer server = new RecordingServer();

  private UpdateChecker serving(int status, String body) {
    server.on("GET /update", status, body);
    return checker(server.url() + "/update");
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
    assertEquals(1, server.requests.size());
    assertEquals("current=1.0", server.requests.get(0).query);
  }

  @Test
  public void notNewerOrAMissingNewerFieldOrAnErrorStatusIsNoUpdate() {
    assertFalse(serving(200, "{\"newer\": false, \"version\": \"2.0\"}").getUpdate().isPresent());
    assertFalse(serving(200, "{\"version\": \"2.0\"}").getUpdate().isPresent());
    assertFalse(serving(500, "{\"newer\": true, \"version\": \"2.0\"}").getUpdate().isPresent());
    assertEquals(3, server.requests.size());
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
