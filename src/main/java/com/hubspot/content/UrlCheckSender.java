/*
 * Sends a batch of tracking event records to the API's urlchecks endpoint in one POST. An error
 * response or an IO failure becomes an unchecked UrlCheckException.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collection;

/**
 * Sends a batch of url checks to the EventTrackingApi.
 */
public class UrlCheckSender implements EventRecorder {

  private final EventTrackingClient apiClient;

  @Inject
  public UrlCheckSender(EventTrackingClient apiClient) {
    this.apiClient = apiClient;
  }

  @Override
  public void recordAll(Collection<EventProtos.Tracking.TrackingEventRecord> recordChecks) {
    try {
      // All records go into a single UrlCheckRequest, so an empty collection still sends one
      // request.
      HttpResponse2 response = apiClient.sendRequest(apiClient.buildRequest(HttpRequest2.HttpMethod.POST, "urlchecks", EventProtos.UrlValidation.UrlCheckRequest.newBuilder().addAllChecks(recordChecks).build()));

      // Any non-success status throws, and the message includes the full response text.
      if (!response.isSuccess())
        throw new UrlCheckException(String.format("Error response from server trying to send url checks: %s", response.toString(true)));

    } catch (IOException e) {
      // The IOException is kept as the cause so the original failure stays visible.
      throw new UrlCheckException("IO Error trying to send url checks.", e);
    }
  }

  /**
   * Used to indicate an Error response to the UrlChecks.
   */
  public static class UrlCheckException extends RuntimeException {
    public UrlCheckException(String message) {
      super(message);
    }

    public UrlCheckException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
