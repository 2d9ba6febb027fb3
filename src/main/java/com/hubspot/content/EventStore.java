/*
 * Declares the event operations: registering and removing events, subscribing and unsubscribing by
 * int id, publishing, and reading the event list and its index. DefaultEventApi implements them
 * over HTTP.
 */
package com.hubspot.content;

import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.EventList;
import com.hubspot.content.PubsubProtos.PublishRequest;
import com.hubspot.content.PubsubProtos.SubscribeRequest;
import com.hubspot.content.PubsubProtos.Subscription;

/**
 * Proxy object for interacting with an underlying event store
 */
public interface EventStore {

  Event register(Event event);

  void deregister(int eventId);

  Subscription subscribe(SubscribeRequest request);

  void unsubscribe(int subscriptionId);

  void publish(PublishRequest request);

  EventList getEvents();

  EventIndex getEventCache();

  /**
   * In DefaultEventApi, this posts to events/bust and invalidates the local cache.
   */
  void bust();
}
