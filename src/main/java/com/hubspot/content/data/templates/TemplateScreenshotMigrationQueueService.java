/*
 * Schedules a screenshot migration task for a portal on a named task queue. The body is JSON
 * holding the portal id plus an optional category id and template type. Delivery time is now plus
 * an optional delay. A 409 response counts as success, and any other failure ends in a
 * RuntimeException.
 */
package com.hubspot.content.data.templates;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.name.Named;
import com.google.seventeen.common.collect.ImmutableMap;
import com.hubspot.content.QueueClient;
import com.hubspot.content.Value2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.model.requests.TemplatesScreenshotMigrationRequest;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateScreenshotMigrationQueueService {
  private static final Logger LOG = LoggerFactory.getLogger(TemplateScreenshotMigrationQueueService.class);

  private final ObjectMapper objectMapper;
  private final QueueClient taskServiceClient;
  /**
   * Read with get() on each enqueue call rather than once at construction.
   */
  private final Value2<String> migrationQueueName;

  @Inject
  public TemplateScreenshotMigrationQueueService(
    ObjectMapper objectMapper,
    QueueClient taskServiceClient,
    @Named("hubshot.migration.worker.queue") Value2<String> migrationQueueName
  ) {
    this.objectMapper = objectMapper;
    this.taskServiceClient = taskServiceClient;
    this.migrationQueueName = migrationQueueName;
  }

  public void queueForPortal(int portalId) {
    // Sets no category, template type or delay, so the task is delivered at once with empty
    // migration_params.
    enqueue(TemplatesScreenshotMigrationRequest.builder().setPortalId(portalId).build());
  }

  public void enqueue(TemplatesScreenshotMigrationRequest request) {
    int portalId = request.getPortalId();
    Map<String, Object> migrationParams = new HashMap<>();
    // Only options that are present become keys, so consumers must cope with either key being
    // absent.
    request.getCategoryId().ifPresent(id -> migrationParams.put("category_id", id));
    request.getTemplateTypeId().ifPresent(id -> migrationParams.put("template_type", id));

    try {
      // With a 5-minute delay, deliverAt is the current epoch milliseconds plus 300000. With no
      // delay it is the current time.
      long deliverAt = Instant.now()
        .plus(request.getDelay().orElse(Duration.ZERO))
        .toEpochMilli();
      HttpResponse2 resp = taskServiceClient.enqueueTextAt(
        migrationQueueName.get(),
        String.format("%s-%s-%s", portalId, System.currentTimeMillis(), UUID.randomUUID()),
        objectMapper.writeValueAsString(
          ImmutableMap.of("portal_id", portalId, "migration_params", migrationParams)
        ),
        deliverAt
      );
      // A 409 status is accepted alongside success; any other status raises with the response
      // text.
      if (resp.isSuccess() || resp.getStatusCode() == 409) {
        // Succeeded or already registered.
        return;
      } else {
        throw new RuntimeException("Could not register snapshot migration task: " + resp.getAsString());
      }
    } catch (IOException e) {
      // Only IOException from serialization or the client is caught, logged and rethrown
      // unchecked. The RuntimeException for a bad status passes through without logging here.
      LOG.error("Error registering snapshot migration task", e);
      throw new RuntimeException("Could not register snapshot migration task", e);
    }
  }
}
