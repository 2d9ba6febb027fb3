/*
 * Moves EventClient's deprecated synchronous publishing onto the executor bound with the
 * PubSubExecutor annotation, returning one future per message. The topic-only and proto variants
 * fill in a random UUID id or the protobuf content type, then funnel into publishBytes.
 * publishBytes runs the client call as a Runnable, so its future yields null on success and
 * carries any exception the client throws.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType;

import java.util.UUID;

/**
 * Publishes events through an {@link EventClient} on the pub-sub executor.
 */
public class LegacyEventPublisher {
  private final EventClient eventClient;
  private final ListeningExecutorService executor;

  @Inject
  public LegacyEventPublisher(EventClient eventClient,
                              @PubSubModule.PubSubExecutor ListeningExecutorService executor) {
    this.eventClient = eventClient;
    this.executor = executor;
  }

  @Deprecated
  public ListenableFuture<?> publish(final String topic, final byte[] message) {
    return publishBytes(topic, UUID.randomUUID().toString(), message, null);
  }

  @Deprecated
  public ListenableFuture<?> publishBytes(final String topic, final String id, final byte[] message, String contentType) {
    // The client call runs on an executor thread, so the message array is read there and not on
    // the caller's thread when the task runs.
    return executor.submit(new Runnable() {
      @Override
      public void run() {
        eventClient.publishBytes(topic, id, message, contentType);
      }
    });
  }

  @Deprecated
  public <PROTOBUF extends Message> ListenableFuture<?> publishProto(final String topic, final PROTOBUF message) {
    return publishProto(topic, UUID.randomUUID().toString(), message);
  }

  @Deprecated
  public <PROTOBUF extends Message> ListenableFuture<?> publishProto(final String topic, final String id, final PROTOBUF message) {
    // The proto is serialized on the caller's thread before submission, and the path goes through
    // EventClient.publishBytes, so the error logging in EventClient.publishProto is not applied.
    return publishBytes(topic, id, message.toByteArray(), ContentType.PROTOBUF.getMimeType());
  }
}
