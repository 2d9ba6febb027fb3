/*
 * Turns raw bytes or protobuf messages into PublishRequests for one registered event and hands
 * them to an EventStore. The constructor registers the event definition and builds a request
 * template from the returned definition; each publish clones that template and adds the body and a
 * message id prefixed with the event name. The nested builder collects an Event definition,
 * enforces the guarantee, async and name rules, and returns either this synchronous publisher or
 * an AsyncEventPublisher bound to an executor.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Inject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.PublishRequest;

import java.util.UUID;

/**
 * An object representing the publisher of some event.
 * Do not construct this directly.  Go through {@link EventPublisherBuilder}.
 */
public class EventPublisher {
  /**
   * This is also the builder's default content type, which is why publishProto works unless the
   * content type is overridden.
   */
  private static final String protobufContentType = ContentType.PROTOBUF.getMimeType();
  
  public static final String pubsubNamespace = "api:pubsub";
  
  private final EventStore eventStore;
  private final Event eventDefinition;
  /**
   * Holds the fields shared by every request; publish clones it before setting the body and id, so
   * no call's values stay on the template.
   */
  private final PublishRequest.Builder messageTemplate;

  protected EventPublisher(EventStore eventStore, Event eventDefinition) {
    this.eventStore = eventStore;
    // make sure the event is registered.
    this.eventDefinition = eventStore.register(eventDefinition);
    
    // The template is filled from the registered definition because that definition carries the
    // event id; one produced by the builder sets no id unless withEventDefinition supplied one.
    this.messageTemplate = PublishRequest.newBuilder()
            .setEventId(this.eventDefinition.getId())
            .setQueueName(this.eventDefinition.getQueueName())
            .setContentType(this.eventDefinition.getContentType());
  }

  /**
   * Generic method to rawly publish something as bytes.
   */
  public ListenableFuture<Boolean> publish(final byte[] message, final String id) {
    // For example, an event named "signup" and the id "42" give the message id "signup|42".
    String msgId = eventDefinition.getName() + "|" + id;
    // ByteString.copyFrom copies the array, so later changes to the caller's byte array do not
    // alter the request.
    PublishRequest templateFilledIn = messageTemplate.clone().setBody(ByteString.copyFrom(message)).setId(msgId).build();
    
    eventStore.publish(templateFilledIn);

    // always reports success
    return Futures.immediateFuture(true);
  }

  /**
   * Raw bytes publisher.  Defaults the id to a random uuid
   */
  public ListenableFuture<?> publish(final byte[] message) {
    return publish(message, UUID.randomUUID().toString());
  }

  public <T extends Message> ListenableFuture<?> publishProto(final T message) {
    return publishProto(message, UUID.randomUUID().toString());
  }

  public <T extends Message> ListenableFuture<?> publishProto(final T message, final String id) {
    // The event's content type is compared with the protobuf MIME type. Builder-made events
    // default to it, so only events whose content type was changed through withContentType or
    // withEventDefinition are rejected.
    if (!protobufContentType.equals(eventDefinition.getContentType())) {
      throw new RuntimeException(String.format("I expected to send a proto with content-type=%s.  I don't know how to send it as %s", protobufContentType, eventDefinition.getContentType()));
    }
    return publish(message.toByteArray(), id);
  }

  /**
   * Creates a builder for publishers backed by the given event store.
   */
  public static EventPublisherBuilder builder(EventStore eventStore) {
    return new EventPublisherBuilder(eventStore);
  }
  
  public static class EventPublisherBuilder {
    private final EventStore eventStore;
    /**
     * Accumulates the Event definition across the with-calls; build turns it into the message that
     * the publisher registers.
     */
    private final Event.Builder messageBuilder;
    /**
     * Defaults to a synchronous publisher unless withAsync(true) or withExecutor is called.
     */
    private boolean async = false;
    private Optional<ListeningExecutorService> executor = Optional.absent();

    @Inject
    public EventPublisherBuilder(EventStore eventStore) {
      this.eventStore = eventStore;
      this.messageBuilder = Event.newBuilder().setContentType(protobufContentType);
    }

    /**
     * The name of this event.
     */
    public EventPublisherBuilder withName(String name) {
      messageBuilder.setName(name);
      return this;
    }
    
    public EventPublisherBuilder withQueueName(String qName) {
      messageBuilder.setQueueName(qName);
      return this;
    }
    
    public EventPublisherBuilder withTopic(String topicName) {
      messageBuilder.setTopic(topicName);
      return this;
    }
    
    public EventPublisherBuilder withContentType(String contentType) {
      messageBuilder.setContentType(contentType);
      return this;
    }

    /**
     * Whether delivery of this event is guaranteed (true) or only best-effort (false).
     */
    public EventPublisherBuilder withGuarantee(boolean isGuaranteed) {
      this.messageBuilder.setGuaranteed(isGuaranteed);
      return this;
    }

    /**
     * Whether the built publisher publishes on an executor.
     */
    public EventPublisherBuilder withAsync(boolean async) {
      this.async = async;
      return this;
    }
    
    public EventPublisherBuilder withEventDefinition(Event def) {
      // A protobuf merge overwrites every field that def sets, so a name or content type set
      // earlier is replaced by def's value, while with-calls made afterwards replace def's values.
      this.messageBuilder.mergeFrom(def);
      return this;
    }
    public EventPublisherBuilder withExecutor(ListeningExecutorService executor) {
      this.executor = Optional.of(executor);
      // Supplying an executor turns async on, but a later withAsync(false) switches it back off,
      // and build then ignores the executor.
      this.async = true;
      return this;
    }
    
    public EventPublisher build() {
      Event def = this.messageBuilder.build();
      
      // sanity checks
      Preconditions.checkArgument(def.hasGuaranteed(), "You must declare your publish's guarantee level!   guaranteed (guaranteed=true)?  or just best-effort (guaranteed=false)?");
      // A definition with guaranteed=true combined with async fails with IllegalArgumentException;
      // guaranteed=false with async passes.
      Preconditions.checkArgument((!def.getGuaranteed()) || !this.async , "It doesn't make sense to guarantee an async publish -- how could you possibly fail the initiating action?");
      // A name is required because publish prefixes every message id with it.
      Preconditions.checkArgument(def.hasName());
      
      if (this.async) {
        if (!this.executor.isPresent()) {
           // The default executor is stored back into the builder, so building twice from the same
           // builder reuses one thread pool instead of creating a second.
           this.executor = Optional.of(MoreExecutors.listeningDecorator(ThreadPoolFactory.newBuilder("pubsub-publisher").setDaemon(true).build()));
        }
        return new AsyncEventPublisher(eventStore, def, executor.get());
      }
      return new EventPublisher(eventStore, def);
    }
  }
}
