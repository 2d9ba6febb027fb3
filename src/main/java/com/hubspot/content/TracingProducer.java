/*
 * Runs each batch send through an activity tracker runner labelled for Kafka, with the message
 * list passed as the traced argument. A static block registers, once per class load, a sizer that
 * measures a KeyedMessage as its key's character count plus its value's byte count.
 */
package com.hubspot.content;

import java.util.List;

import kafka.producer.KeyedMessage;

public class TracingProducer<K, V> extends DelegatingProducer<K, V> {

  static {
    registerMessageSizeMetric();
  }

  private final String label;
  private final BatchProducer<K, V> delegate;
  private final ActivityTracker.ActivityRunner tracer;

  public TracingProducer(String label, BatchProducer<K, V> delegate) {
    this.label = label;
    this.delegate = delegate;
    this.tracer = ActivityTracker.createRunner(ActivityProtos.ServiceKind.DatabaseType.KAFKA, label);
  }

  @Override
  public void send(List<KeyedMessage<K, V>> messages) {
    tracer.invokeVoid(() -> {
      super.send(messages);
    }, "send", messages);
  }

  @Override
  protected BatchProducer<K, V> getDelegate() {
    return delegate;
  }

  private static void registerMessageSizeMetric() {
    ActivityTracker.registerSizer(KeyedMessage.class, input -> {
      @SuppressWarnings("unchecked")
      KeyedMessage<String, byte[]> message = (KeyedMessage<String, byte[]>) input;

      // A key "abc" with a 10-byte value gives a size of 13; a message with no key counts only its
      // value.
      return (message.hasKey() ? message.key().length() : 0) + message.message().length;
    });
  }
}
