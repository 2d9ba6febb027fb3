package com.hubspot.content.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;
import com.hubspot.content.FixedValue;
import com.hubspot.content.LocalDevModule;
import com.hubspot.content.QueueClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * At start the managed objects register their task queues with the task service (a local HTTP
 * server here), one form POST a queue.
 */
public class LandingPageQueueManagedTest {
  private HttpServer server;
  private final List<String> registered = new ArrayList<>();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      registered.add(exchange.getRequestMethod() + " " + URLDecoder.decode(
          new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8), "UTF-8"));
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void startRegistersTheExpiryPublishAndPullScreenshotQueues() throws Exception {
    QueueClient queues = new QueueClient(FixedValue.of("http://localhost:" + server.getAddress().getPort()));
    new LandingPageQueueManaged(queues).start();
    new EmailQueueManaged(queues).start();

    assertEquals(4, registered.size());
    String[] names = {LandingPageQueueManaged.EXPIRY_QUEUE, LandingPageQueueManaged.PUBLISH_QUEUE,
        LandingPageQueueManaged.SCREENSHOT_QUEUE, EmailQueueManaged.EXPIRY_TASK_NAME};
    for (int i = 0; i < names.length; i++) {
      String request = registered.get(i);
      assertTrue(request, request.startsWith("POST ") && request.contains("queueName=" + names[i] + "&"));
      assertTrue(request, request.contains("idempotent=true") && request.contains("retrySchedule=[60000,240000,540000]"));
    }
    assertEquals(mode(registered.get(0)), mode(registered.get(1)));
    assertNotEquals(mode(registered.get(0)), mode(registered.get(2)));
  }

  private static String mode(String request) {
    return request.replaceAll(".*&mode=([^&]*).*", "$1");
  }
}
