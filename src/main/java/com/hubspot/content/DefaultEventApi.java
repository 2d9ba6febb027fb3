/*
 * Implements EventStore over the pubsub HTTP API. Register, deregister, subscribe and unsubscribe
 * send protobuf requests through PubsubRequester and check the status. Publish only builds a
 * filtered, base64-bodied request and hands it to the queue client. Reads come from a shared
 * loader that holds the fetched EventList and its derived EventIndex. Deregister, unsubscribe,
 * bust and both parse helpers invalidate that loader, so the next read refetches.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.EventList;
import com.hubspot.content.PubsubProtos.PublishRequest;
import com.hubspot.content.PubsubProtos.SubscribeRequest;
import com.hubspot.content.PubsubProtos.Subscription;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class DefaultEventApi implements EventStore {
  private final PubsubRequester requester;
  /**
   * Holds the cached EventList as its value and an EventIndex as its derived form; the casts in
   * the two getters rely on that.
   */
  private final EventIndexLoader cache;
  private final QueueClient queueClient;

  @Inject
  public DefaultEventApi(PubsubRequester requester, EventIndexLoader cache,
                         QueueClient queueClient) {
    this.requester = requester;
    this.cache = cache;
    this.queueClient = queueClient;
  }

  @Override
  public EventList getEvents() {
    return (EventList) cache.getValue();
  }

  @Override
  public EventIndex getEventCache() {
    return (EventIndex) cache.getDerived();
  }

  @Override
  public Event register(Event event) {
    // Normalization trims fields, fills defaults and clears id and subscriptions, so the
    // comparison below looks at configuration only.
    Event normalized = EventCacheFactory.normalize(event);

    // if registering with the same name and config, then return the equivalent event.
    if (getEventCache().getByName(normalized.getName()).isPresent()) {
      Event existing = getEventCache().getByName(normalized.getName()).get().getProto();
      // If the event named the same way has an identical configuration, the stored event is
      // returned without a request and without invalidating the cache. Any difference, even just
      // the guaranteed flag, falls through to a POST.
      if (existing.toBuilder().clearId().clearSubscriptions().build().equals(normalized))
        return existing;
    }

    // checkResponse is called with no allowed codes, so any non-success status throws before
    // parsing.
    return parseEvent(requester.checkResponse(requester.postMessage("events", normalized),
          String.format("API error on event registration  event=%s", normalized)));
  }

  @Override
  public void deregister(int id) {
    // The response body is unused but is consumed, and only then is the cache invalidated.
    requester.checkResponse(requester.deleteWithParams(
        String.format("events/%d", id)),
        String.format("API error on event deregistration  eventId=%d", id)).consume();
    cache.invalidate();
  }

  @Override
  public Subscription subscribe(SubscribeRequest request) {
    return parseSubscription(requester.checkResponse(
        requester.postMessage("subscriptions/subscribe", request),
        String.format("API error on subscribing to event  subscribe-request=%s", request)));
  }

  @Override
  public void unsubscribe(int id) {
    requester.checkResponse(requester.deleteWithParams(
        String.format("subscriptions/%d", id)),
        String.format("API error on unsubscribing to event  subscriptionId=%d", id)).consume();
    cache.invalidate();
  }

  @Override
  public void publish(PublishRequest request) {
    Multimap<String, String> params = ArrayListMultimap.create();
    // A blank content type is left out entirely rather than sent empty.
    if (!StringUtils.isBlank(request.getContentType()))
      params.put("payloadContentType", request.getContentType().trim());

    // The key is URL-escaped into the path: event 7 with key "a b" gives "events/7/publish/a+b".
    // The payload is base64-encoded and the request passes through the encoder filter rather than
    // being sent here.
    HttpRequest2 httpRequest = requester.execute(
          String.format("events/%d/publish/%s",
              request.getEventId(), requester.escape(request.getKey())),
              HttpMethod.POST, params, Optional.of(request.getPayload().toByteArray()), true);

    HttpResponse2 response;
    try {
      // An IOException from the queue client is rethrown unchecked, so callers never see checked
      // exceptions from publish.
      response = queueClient.enqueueRequest(request.getQueueName(), httpRequest, 0, null, true);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    response.consume();

    if (response.isError()) {
      throw new RuntimeException(String.format(
          "Problem enqueuing publish request=%s!  response from TQ: [code=%d, body=%s]",
          request.toString(), response.getStatusCode(), response.getAsString()));
    }
  }

  private Event parseEvent(HttpResponse2 response) {
    // Invalidation comes before parsing, so the cache is dropped even when the body turns out to
    // be unparseable.
    cache.invalidate();
    try {
      return Event.parseFrom(response.getAsInputStream());
    } catch (IOException e) {
      // Attaching the response puts its status code into the exception message.
      throw new ApiResponseException2(e, response);
    } finally {
      response.consume();
    }
  }

  private Subscription parseSubscription(HttpResponse2 response) {
    cache.invalidate();
    try {
      return Subscription.parseFrom(response.getAsInputStream());
    } catch (IOException e) {
      throw new ApiResponseException2(e, response);
    } finally {
      response.consume();
    }
  }

  @Override
  public void bust() {
    // Unlike the other writes, the bust response is not checked for errors before the cache is
    // invalidated.
    requester.postEmpty("events/bust").consume();
    cache.invalidate();
  }
}
