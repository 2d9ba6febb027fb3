/*
 * Registers three landing-page task queues with the queue client when the Dropwizard lifecycle
 * starts: expiry, scheduled publish and screenshot. Nothing is released on stop. The queue names
 * are public constants so that producers, such as the screenshot queue service, enqueue under the
 * same names registered here.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.QueueConfig;
import com.hubspot.content.QueueClient;
import com.yammer.dropwizard.lifecycle.Managed;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LandingPageQueueManaged implements Managed {

  /**
   * These strings are the queue identities shared with the enqueuing code; renaming one breaks the
   * match between registration and enqueue.
   */
  public static final String EXPIRY_QUEUE = "content_landing_page_expiry";
  public static final String SCREENSHOT_QUEUE = "content_landing_page_screenshot";
  public static final String PUBLISH_QUEUE = "content_scheduled_page_publishes";

  private final QueueClient taskServiceApiClient;

  @Inject
  public LandingPageQueueManaged(QueueClient taskServiceApiClient) {
    this.taskServiceApiClient = taskServiceApiClient;
  }

  @Override
  public void start() throws Exception {
    taskServiceApiClient.registerQueueConfig(QueueConfig.builder(EXPIRY_QUEUE)
                                                 .setFirstFlag(true)
                                                 .setRetryDelays(QueueConfig.exponentialDelays(TimeUnit.MINUTES, 3))
                                                 .build());
    taskServiceApiClient.registerQueueConfig(QueueConfig.builder(PUBLISH_QUEUE)
                                                 .setFirstFlag(true)
                                                 .setRetryDelays(QueueConfig.exponentialDelays(TimeUnit.MINUTES, 3))
                                                 .build());
    // Only the screenshot queue is registered with the Pull queue type. All three share the first
    // flag and the exponential retry delays built from TimeUnit.MINUTES and 3.
    taskServiceApiClient.registerQueueConfig(QueueConfig.builder(SCREENSHOT_QUEUE)
                                                 .setFirstFlag(true)
                                                 .setType(QueueConfig.QueueType.Pull)
                                                 .setRetryDelays(QueueConfig.exponentialDelays(TimeUnit.MINUTES, 3))
                                                 .build());
  }

  @Override
  public void stop() throws Exception {

  }
}
