package com.hubspot.content.hubl.dev;

import static org.junit.Assert.assertTrue;

import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.yammer.dropwizard.Service;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.lifecycle.ServerLifecycleListener;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.junit.rules.ExternalResource;

/**
 * The dev server started as a user starts it, for tests: a service's "server" command on a yml of a
 * free port and a template folder. As a rule (or class rule) it stops the server after the test(s).
 */
public class DevServer extends ExternalResource implements ServerLifecycleListener {
  /** The port the server listens on, known before it starts. */
  public final int port = freePort();
  private volatile Server jetty;
  private Path yml;

  /** LocalHubLDevService on these templates, with the example's context folder. */
  public void start(File templates) throws Exception {
    start(new LocalHubLDevService() {
      @Override
      public void run(LocalHubLConfiguration configuration, Environment environment) throws Exception {
        super.run(configuration, environment);
        environment.addServerLifecycleListener(DevServer.this);
      }
    }, templates, "contextBaseDir: " + new File("example/context").getAbsolutePath());
  }

  /** Any service whose run adds this as a server lifecycle listener; more yml lines after the port and templates. */
  public void start(Service<LocalHubLConfiguration> service, File templates, String... moreYml) throws Exception {
    yml = Files.createTempFile("dev-server", ".yml");
    Files.write(yml, ("http:\n  port: " + port + "\n  adminPort: " + freePort() + "\n"
        + "templateBaseDir: " + templates.getAbsolutePath() + "\n" + String.join("\n", moreYml) + "\n").getBytes(StandardCharsets.UTF_8));
    // The server command returns once Jetty has started and the listeners have been told.
    service.run(new String[] {"server", yml.toString()});
    assertTrue("server did not start", jetty != null);
  }

  /** http://localhost:port followed by the path. */
  public String url(String path) {
    return "http://localhost:" + port + path;
  }

  @Override
  public void serverStarted(Server server) {
    jetty = server;
  }

  @Override
  protected void after() {
    try {
      if (jetty != null) {
        jetty.stop();
      }
      if (yml != null) {
        Files.delete(yml);
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
