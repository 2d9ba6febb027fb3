/*
 * Provides deprecated publishing by topic name and a subscribe entry point, all backed by one
 * EventStore. Each publish call builds a fresh best-effort EventPublisher for the topic and
 * publishes synchronously, ignoring the returned future; the proto variants serialize first and
 * tag the protobuf MIME type. subscribe validates the request, resolves the event from the store's
 * event cache by id or name, and pairs it with the store's subscription.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.SubscribeRequest;

import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventClient {
  private static final Logger LOG = LoggerFactory.getLogger(EventClient.class);

  
  public static final String pubsubNamespace = "api:pubsub";

  public static final String noopClientTopic = "pubsub.events.client.local.noop";
  
  private final EventStore eventStore;

  @Inject
  public EventClient(ConfigSource config, EventStore memoryStore) {
    this.eventStore = memoryStore;

  }

  @Deprecated
  public void publish(final String topic, final byte[] message) {
    publishBytes(topic, UUID.randomUUID().toString(), message, null);
  }

  @Deprecated
  public void publishBytes(final String topic, final String id, final byte[] message, final String contentType) {
    // Building the publisher registers the event with the store in its constructor, so every call
    // registers the topic again before publishing. The guarantee must be set because build rejects
    // a definition without one, and async stays off so the plain synchronous publisher is
    // returned.
    new EventPublisher.EventPublisherBuilder(eventStore)
            .withName(topic)
            .withContentType(contentType)
            .withGuarantee(false)
            .build()
            .publish(message, id);
  }

  @Deprecated
  public <PROTOBUF extends Message> void publishProto(final String topic, final PROTOBUF message) {
    // A random UUID is used as the id, so repeated calls with the same message produce distinct
    // message ids.
    publishProto(topic, UUID.randomUUID().toString(), message);
  }

  @Deprecated
  public <PROTOBUF extends Message> void publishProto(final String topic, final String id, final PROTOBUF message) {
    try{
      publishBytes(topic, id, message.toByteArray(), ContentType.PROTOBUF.getMimeType());
    } catch (RuntimeException e) {
      // The topic and the message's text form are logged before the same exception is rethrown, so
      // callers still see the failure.
      LOG.error(String.format("problem trying to publish proto event event = %s  proto = %s", topic, message.toString()), e);
      throw e;
    }
  }
  
  public SubscriptionWrapper subscribe(SubscribeRequest request) {
    // The check is on the presence of the flag, not its value, so a request with guaranteed=false
    // passes.
    Preconditions.checkArgument(request.hasGuaranteed(), "You cannot subscribe without declaring what level of guarantee you want.  Do you expect guaranteed delivery? (guaranteed=true)  or are you ok with best-effort? (guarnteed=false)");

    // The event is resolved before eventStore.subscribe runs, so a request naming an unknown event
    // fails before any subscription is created.
    EventWrapper event = findEvent(request);
    
    return new SubscriptionWrapper(eventStore.subscribe(request), event);
  }

  @Deprecated
  public EventWrapper getOrRegisterEvent(String name) {
    Optional<EventWrapper> event = eventStore.getEventCache().getByName(name);
    if (!event.isPresent()) {
      // Only a name is set, so every other field of the definition takes whatever the store
      // assigns on registration.
      Event def = eventStore.register(Event.newBuilder().setName(name).build());
      LOG.info(String.format("auto-registering an event since it was missing and we are now being asked to subscribe to it:  event = %s", def));
      
      // The lookup is repeated because the registered definition is not placed in the cache here;
      // if the cache still lacks the name, get on the absent Optional throws.
      event = eventStore.getEventCache().getByName(name);
    }
    return event.get();
      
  }

  /**
   * An event id takes precedence over a name when both are set. A lookup that finds nothing throws
   * from get on the absent Optional, so the RuntimeException below is reached only when the
   * request has neither field.
   */
  private EventWrapper findEvent(SubscribeRequest request) {
    // try to find the event if we've been given the event in a formal way (either by id or by name)
    EventIndex registry = eventStore.getEventCache();
    if (request.hasEventId()) {
      return registry.getById((request.getEventId())).get();
    } else if (request.hasEventName()){
      return registry.getByName(request.getEventName()).get();
    }
    throw new RuntimeException(String.format("Subscribe event didn't specify a valid event!  Perhaps it hasn't been registered yet?  subscribe-request=%s", request));
  }

}
