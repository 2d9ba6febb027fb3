package com.hubspot.content.hubl.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.yammer.dropwizard.config.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalHubLDevServiceTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void servesTheIndexAndRendersATemplate() throws Exception {
    File templates = folder.newFolder("templates");
    new File(templates, "custom-modules").mkdir();
    Files.write(new File(templates, "test-page.html").toPath(),
        ("<p>{% text \"greeting\" label=\"Greeting\", value=\"Hello from a tag\" %}</p>\n"
            + "<p>{{ \"#3A539B\"|convert_rgb }}</p>\n").getBytes(StandardCharsets.UTF_8));
    Files.copy(Paths.get("example/templates/hubl-server-update.json"), new File(templates, "hubl-server-update.json").toPath());
    int port = freePort();
    File yml = folder.newFile("server.yml");
    Files.write(yml.toPath(), ("http:\n  port: " + port + "\n  adminPort: " + freePort() + "\n"
        + "templateBaseDir: " + templates.getAbsolutePath() + "\n"
        + "contextBaseDir: " + new File("example/context").getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
    System.setProperty("content.hubl.dev.server.update.url", "http://localhost:" + port + "/file_manager/hubl-server-update.json");

    AtomicReference<Server> server = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    LocalHubLDevService service = new LocalHubLDevService() {
      @Override
      public void run(LocalHubLConfiguration configuration, Environment environment) throws Exception {
        super.run(configuration, environment);
        environment.addServerLifecycleListener(server::set);
      }
    };
    Thread thread = new Thread(() -> {
      try {
        service.run(new String[] {"server", yml.getAbsolutePath()});
      } catch (Exception e) {
        failure.set(e);
      }
    });
    thread.setDaemon(true);
    thread.start();
    try {
      for (int i = 0; i < 600 && server.get() == null && failure.get() == null && thread.isAlive(); i++) {
        Thread.sleep(100);
      }
      assertEquals(null, failure.get());
      assertTrue("server did not start", server.get() != null && listening(port));

      String index = get("http://localhost:" + port + "/");
      assertTrue(index, index.contains("test-page.html"));

      String page = get("http://localhost:" + port + "/test-page.html");
      assertTrue(page, page.contains("Hello from a tag"));
      assertTrue(page, page.contains("58, 83, 155"));
      assertFalse(page, page.contains("{%"));
    } finally {
      if (server.get() != null) {
        server.get().stop();
      }
      thread.join(10000);
      System.clearProperty("content.hubl.dev.server.update.url");
    }
  }

  private static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private static boolean listening(int port) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      try (Socket socket = new Socket("localhost", port)) {
        return true;
      } catch (IOException e) {
        Thread.sleep(100);
      }
    }
    return false;
  }

  private static String get(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    assertEquals(url, 200, connection.getResponseCode());
    try (InputStream in = connection.getInputStream()) {
      return IOUtils.toString(in, StandardCharsets.UTF_8);
    }
  }
}
