/*
 * Checks and normalises the recipient list of a site export request, then places it on the export
 * queue as a JSON task and turns each failure into an HTTP error. The comma-separated addresses
 * are validated one by one and rewritten in trimmed form before the request is serialised. Every
 * task gets a fresh key made of the portal id and a random UUID, scheduled for the current time. A
 * thrown enqueue error and a non-success response are both mapped to a status code; 409 is passed
 * through as a conflict.
 */
package com.hubspot.content.data.sitesettings;

import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Json;
import com.hubspot.content.EmailAddressUtils;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.QueueClient;

import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to handle queueing of site export requests
 */
public class SiteExportQueueService {

  private static final Logger LOG = LoggerFactory.getLogger(SiteExportQueueService.class);

  public static final String QUEUE_NAME = "content_web_v4_site_export_queue";

  private final QueueClient taskServiceClient;

  @Inject
  public SiteExportQueueService(QueueClient taskServiceApiClient) {
    this.taskServiceClient = taskServiceApiClient;
  }

  /**
   * The email string is a required field and is rewritten in place before serialising. Example: "
   * a@x , , b@y" becomes "a@x,b@y"; a string of only commas and spaces passes the loop and becomes
   * empty.
   */
  public void enqueueSiteExport(SiteExportRequest request) {
    Preconditions2.checkNotNull(request.getEmailAddresses(), "Requires email_addresses to be specified");
    Iterable<String> emails = Splitter.on(',').trimResults().omitEmptyStrings().split(request.getEmailAddresses());
    for (String email : emails) {
      if (!EmailAddressUtils.isValid(email)) {
        // One malformed address rejects the whole request before anything is queued.
        throw new BadRequestException4("Malformed list of email addresses.");
      }
    }
    String emailAddresses = String.join(",", emails);
    request.setEmailAddresses(emailAddresses);

    HttpResponse2 response;
    try {
      // The key pairs the portal id with a random UUID, and the current time schedules the task to
      // run immediately.
      response = taskServiceClient.enqueueTextAt(
          QUEUE_NAME,
          request.getPortalId() + "-" + UUID.randomUUID().toString(),
          Json.toJson(request),
          System.currentTimeMillis()
      );
    } catch (Throwable e) {
      String errorMessage = String.format(
          "could not register site export task (portal_id=%s, queue_name=%s)",
          request.getPortalId(), QUEUE_NAME
          );
      LOG.error(errorMessage, e);
      throw new HttpException(500, errorMessage);
    }
    // Non-success responses split three ways: 409 means an export for this portal is already
    // running, other client errors become a bad request carrying the response body, and everything
    // else is logged and becomes a 500.
    if (!response.isSuccess()) {
      if (response.isClientError()) {
        if (response.getStatusCode() == 409) {
          throw new HttpException(409, String.format("the same site export is already in progress (portal_id=%s)", request.getPortalId()));
        }
        throw new BadRequestException4(
            String.format(
                "could not register site export task because of bad request (portal_id=%s, queue_name=%s, reason=%s",
                request.getPortalId(), QUEUE_NAME, response.getAsString()
            )
        );
      }
      String errorMessage = String.format(
          "could not register site export task (portal_id=%s, queue_name=%s, reason=%s",
          request.getPortalId(), QUEUE_NAME, response.getAsString()
      );
      LOG.error(errorMessage);
      throw new HttpException(500, errorMessage);
    }
  }
}
