package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use to write list referencing entities data to the contacts api. Always attempts
 * to write directly to the contacts-api at first, but if the request fails, it will submit
 * the data to the task queue service instead to try again later.
 */
public class ListReferencesWriter {
  private static final Logger LOG = LoggerFactory.getLogger(ListReferencesWriter.class);
  private final QueueClient taskQueueClient;
  private final ListReferencesClient listReferencesClient;
  private final ListReferencesRequests requests;
  private final Value2<String> queueName;

  @Inject
  public ListReferencesWriter(QueueClient taskQueueClient,
                              ListReferencesClient listReferencesClient,
                              @Named("hubspot.contacts.api.base.url") Value2<String> baseUrl,
                              @Named("hubspot.contacts.queue.listreferencingentities") Value2<String> queueName) {
    this.taskQueueClient = taskQueueClient;
    this.listReferencesClient = listReferencesClient;
    this.queueName = queueName;
    this.requests = new ListReferencesRequests(baseUrl);
  }

  /**
   * An empty list returns before any call. IllegalArgumentException means bad data that would fail
   * again from the queue, so it propagates. Any other failure, including IllegalStateException
   * from a non-success response and IOException, enqueues the same create request instead.
   */
  public void createOrUpdate(int portalId, List<ListReference> listReferences) throws IOException {
    if (listReferences.isEmpty()) {
      return;
    }

    try {
      listReferencesClient.createOrUpdate(portalId, listReferences);
    } catch (IllegalArgumentException e) {
      throw e; // always rethrow data validation errors
    } catch (Exception e) { // if this fails, enqueue
      LOG.info("could not create-or-update directly, will enqueue instead", e);

      // Rebuilding the request runs validation again and uses this writer's own baseUrl. If the
      // enqueue also fails, checkState throws, so the caller only sees an error when both paths
      // failed.
      HttpRequest2 request = requests.buildCreate(portalId, listReferences);
      // A new random UUID string is generated for each enqueue. Two calls with the same references
      // therefore produce two different ids.
      HttpResponse2 response = taskQueueClient.enqueueRequest(queueName.get(), request, System.currentTimeMillis(), UUID.randomUUID().toString(), false);
      Preconditions.checkState(response.isSuccess(), "Failed to enqueue request in task queue. [%s] %s", response.getStatusCode(), response.getAsString());
    }
  }

  /**
   * Same direct-then-enqueue fallback as createOrUpdate, using the bulk-delete request.
   */
  public void delete(int portalId, List<ListReference> listReferences) throws IOException {
    if (listReferences.isEmpty()) {
      return;
    }

    try {
      listReferencesClient.delete(portalId, listReferences);
    } catch (IllegalArgumentException e) {
      throw e; // always rethrow data validation errors
    } catch (Exception e) { // if this fails, enqueue
      LOG.info("could not delete directly, will enqueue deletion instead", e);

      HttpRequest2 request = requests.buildBulkDelete(portalId, listReferences);
      HttpResponse2 response = taskQueueClient.enqueueRequest(queueName.get(),
          request, System.currentTimeMillis(), UUID.randomUUID().toString(), false);
      Preconditions.checkState(response.isSuccess(), "Failed to enqueue request in task queue. [%s] %s", response.getStatusCode(), response.getAsString());
    }
  }
}
