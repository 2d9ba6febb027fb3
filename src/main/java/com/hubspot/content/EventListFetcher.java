/*
 * Fetches the full event list from the pubsub API as a value source. get() performs a fresh GET on
 * each call.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.PubsubProtos.EventList;

import java.io.IOException;

public class EventListFetcher extends AbstractValueSource {

  private final PubsubRequester requester;

  @Inject
  public EventListFetcher(PubsubRequester requester) {
    this.requester = requester;
  }

  public EventList fetchEvents() {
    // Any non-success status throws ApiResponseException2 before parsing. A parse failure is
    // rethrown unchecked, and the response is consumed either way.
    HttpResponse2 response = requester.checkResponse(requester.getWithParams("events"),
        "API error on events fetch!");
    try {
      return EventList.parseFrom(response.getAsInputStream());
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      response.consume();
    }
  }

  @Override
  public Object get() {
    return fetchEvents();
  }
}
