package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

public class WalEventsClient {

  private final EmailApiClient emailApiClient;

  @Inject
  public WalEventsClient(EmailApiClient emailApiClient) {
    this.emailApiClient = emailApiClient;
  }

  /**
   * Posts the supplied wal event to the events endpoint.
   * @param walEvent The event to write
   * @throws IOException
   */
  public void sendWalEvent(EventProtos.WalEvent walEvent) throws IOException {
    // The URL comes from eventsUrl, not the regular path builder, and no portal id is sent.
    HttpRequest2 request = emailApiClient.buildJsonRequestForUrl(emailApiClient.eventsUrl("wal/events")
        , HttpRequest2.HttpMethod.POST, Optional.<Integer>absent(), Collections.emptyMap(), walEvent);
    HttpResponse2 response = emailApiClient.execute(request);
    // Nothing is returned on success. Any non-success status throws IllegalStateException with the
    // status and body.
    Preconditions.checkState(response.isSuccess(),
        "Email API returned non-success: [%s] %s",
        response.getStatusCode(),
        response.getAsString());
  }

  /**
   * Posts the supplied wal events to the batch events endpoint.
   * @param batchEventWrapper The events to write
   * @throws IOException
   */
  public void sendWalEventBatch(final Collection<EventProtos.WalEvent> batchEventWrapper)
      throws IOException {
    // The whole collection is one JSON body, so a single failure rejects the batch as a unit. An
    // empty collection still sends a request.
    HttpRequest2 request = emailApiClient.buildJsonRequestForUrl(emailApiClient.eventsUrl("wal/events/batch")
        , HttpRequest2.HttpMethod.POST, Optional.<Integer>absent(), Collections.emptyMap(), batchEventWrapper);
    HttpResponse2 response = emailApiClient.execute(request);
    Preconditions.checkState(response.isSuccess(),
        "Email API returned non-success: [%s] %s",
        response.getStatusCode(),
        response.getAsString());
  }

  /**
   * Builds an HttpRequest for posting ClickEvents
   */
  public HttpRequest2 buildClickRequest(EventProtos.ClickEvent clickEvent, boolean protobuf) {
    // Only builds the request; the caller executes it. The protobuf flag is passed straight to
    // buildProtobufRequestWithMode.
    return emailApiClient.buildProtobufRequestWithMode(protobuf, HttpRequest2.HttpMethod.POST, Optional.<Integer>absent(), "click/internal", Collections.emptyMap(), clickEvent);
  }
}
