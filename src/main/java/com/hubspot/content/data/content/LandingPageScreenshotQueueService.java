/*
 * Enqueues a screenshot task for a landing page as JSON holding the portal id, page id and updated
 * time. The task goes to the pull-type screenshot queue. A dedup key made of the page id and the
 * current minute lets the queue refuse repeats. A 409 reply is only logged, and every other
 * failure reaches the caller as a 500 HttpException.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Json;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.QueueClient;
import com.hubspot.content.model.Content;

import java.time.Instant;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LandingPageScreenshotQueueService {
  private static final Logger LOG = LoggerFactory.getLogger(LandingPageScreenshotQueueService.class);

  private final QueueClient taskServiceApiClient;

  @Inject
  public LandingPageScreenshotQueueService(QueueClient taskServiceApiClient) {
    this.taskServiceApiClient = taskServiceApiClient;
  }

  public void enqueueScreenshot(Content content) {
    LandingPageScreenshotRequest screenshotRequest = new LandingPageScreenshotRequest();
    screenshotRequest.setPortalId(content.getPortalId());
    screenshotRequest.setPageId(content.getId());
    screenshotRequest.setLastUpdatedAt(content.getUpdated());

    // Dividing epoch seconds by 60 gives the current minute. Requests for page 42 at second 120
    // and second 179 both give the key 42:2, so the second one gets a 409, while a request at
    // second 180 gives 42:3 and is queued.
    String dedupKey = String.format("%d:%d", content.getId(), Instant.now().getEpochSecond() / 60L);

    try {
      HttpResponse2 response = this.taskServiceApiClient.enqueueText(
          LandingPageQueueManaged.SCREENSHOT_QUEUE,
          dedupKey,
          Json.toJson(screenshotRequest)
      );
      if (!response.isSuccess()) {
        // 409: a task with this key is already queued
        if (response.getStatusCode() == 409) {
          LOG.info("Landing page screenshot already registered for {} at {} ",
                   content.getId(), Instant.now().getEpochSecond());
        } else {
          throw new BadRequestException4(
              String.format(
                  "could not register landing page screenshot task because of bad request: (%s) %s",
                  response.getStatusCode(),
                  response.getAsString()
              )
          );
        }
      }
    } catch (Throwable e) {
      // Because the catch takes any Throwable, it also catches the BadRequestException4 thrown
      // just above, as well as serialization and transport errors. Each of these is logged with
      // the portal and page ids and rethrown as a 500.
      final String errorMessage = String.format(
          "could not register landing page screenshot task (portal_id=%s, blog_id=%s, queue_name=%s)",
          content.getPortalId(),
          content.getId(),
          LandingPageQueueManaged.SCREENSHOT_QUEUE
      );
      LOG.error(errorMessage, e);
      throw new HttpException(500, errorMessage);
    }


  }
}
