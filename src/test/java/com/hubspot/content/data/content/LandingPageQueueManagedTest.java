/*
 * Starts a LandingPageQueueManaged and an EmailQueueManaged against one QueueClient pointed at a
 * RecordingServer. It then reads the recorded requests back in order: the three landing page
 * queues first, then the email expiry queue. Each URL-decoded body must name its queue, carry
 * idempotent=true and carry the same retry schedule. The bootstrap must be supplied before any
 * client is built.
 */
package com.hubspot.content.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.FixedValue;
import com.hubspot.content.LocalDevModule;
import com.hubspot.content.QueueClient;
import com.hubspot.content.RecordingServer;

import java.net.URLDecoder;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * At start the managed objects register their task queues with the task service (a local HTTP
 * server here), one form POST a queue.
 */
public class LandingPageQueueManagedTest {
  @Rule
  public RecordingServer server = new RecordingServer();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void startRegistersTheExpiryPublishAndPullScreenshotQueues() throws Exception {
    QueueClient queues = new QueueClient(FixedValue.of(server.url()));
    new LandingPageQueueManaged(queues).start();
    new EmailQueueManaged(queues).start();

    assertEquals(4, server.requests.size());
    String[] names = {LandingPageQueueManaged.EXPIRY_QUEUE, LandingPageQueueManaged.PUBLISH_QUEUE,
        LandingPageQueueManaged.SCREENSHOT_QUEUE, EmailQueueManaged.EXPIRY_TASK_NAME};
    for (int i = 0; i < names.length; i++) {
      assertEquals("POST", server.requests.get(i).method);
      String request = URLDecoder.decode(server.requests.get(i).body, "UTF-8");
      // The trailing & makes the queue name match whole, not as the prefix of a longer name.
      assertTrue(request, request.contains("queueName=" + names[i] + "&"));
      assertTrue(request, request.contains("idempotent=true") && request.contains("retrySchedule=[60000,240000,540000]"));
    }
    // The expiry and publish queues share one mode, and the screenshot queue uses a different one.
    assertEquals(mode(0), mode(1));
    assertNotEquals(mode(0), mode(2));
  }

  private String mode(int index) {
    // The .* on both sides makes replaceAll keep only the captured mode value; a body without
    // &mode= comes back unchanged.
    return server.requests.get(index).body.replaceAll(".*&mode=([^&]*).*", "$1");
  }
}
