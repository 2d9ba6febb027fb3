/*
 * Decorates a batch producer with TraceView tracing. Each non-empty batch is wrapped so every
 * message carries a TracedPartitionKey, an async entry event describing the batch is reported, and
 * the delegate sends the wrapped copies. For sync producers, the current trace context is captured
 * into each key before sending and each key's exit is reported afterwards. The batch exit event is
 * reported in a finally block, so it follows the entry even when the send throws.
 */
package com.hubspot.content;

import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceEvent;

import java.util.ArrayList;
import java.util.List;

import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceViewProducer<K,V> extends DelegatingProducer<K,V> {

  private static final Logger LOG = LoggerFactory.getLogger(TraceViewProducer.class);
  private static final String traceLayerName = "KafkaProducerQueueing";
  private final boolean sync;
  private final BatchProducer<K,V> delegate;


  public TraceViewProducer(BatchProducer<K, V> delegate) {
    this.delegate = delegate;
    // Read once at construction from the delegate's producer config; only "sync" turns on
    // per-message context capture and release.
    this.sync = "sync".equals(delegate.getProducerConfig().producerType());
  }

  @Override
  protected BatchProducer<K, V> getDelegate() {
    return this.delegate;
  }

  @Override
  public void send(List<KeyedMessage<K,V>> _messages) {
    if (_messages.isEmpty()) {
        return;
    }

    // Wrapping creates new message objects, leaving the caller's list and messages untouched.
    List<KeyedMessage<K,V>> messages = wrapMessages(_messages);

    // The first message supplies the topic and key shown for the whole batch in the entry event.
    reportEntry(messages.get(0), messages.size());
    captureAll(messages);
    try {
        delegate.send(messages);
    } finally {
      releaseAll(messages);
      reportExit();
    }
  }

  private void reportEntry(KeyedMessage<K, V> sampleMessage, int totalMessages) {
    try {
      TraceEvent entry = Trace.createEntryEvent(traceLayerName);
      entry.setAsync();
      entry.addInfo("MessageCount", totalMessages);
      entry.addInfo("Topic", sampleMessage.topic());
      entry.addInfo("Cluster", getClusterName());
      // When there is no key, the literal "None" is reported.
      entry.addInfo("Key", sampleMessage.hasKey() ? sampleMessage.key() : "None");
      entry.report();
    } catch (Exception e) {
      LOG.warn("Why are we failing to start a traceview layer? ", e);
    }
  }

  private void reportExit() {
    try {
      Trace.createExitEvent(traceLayerName).report();
    } catch (Exception e) {
      LOG.warn("Why are we failing to end a traceview layer? ", e);
    }
  }

  private List<KeyedMessage<K, V>> wrapMessages(List<KeyedMessage<K, V>> _messages) {
    List<KeyedMessage<K,V>> messages = new ArrayList<>(_messages.size());
    for (KeyedMessage<K,V> original : _messages) {
      messages.add(new TracingKeyedMessage<>(original));
    }
    return messages;
  }

  private void captureContext(KeyedMessage<K,V> message) {
    // In async mode no context is captured, so a key's later reportEntry reports nothing.
    if (sync && message.partitionKey() instanceof TracedPartitionKey) {
      ((TracedPartitionKey) message.partitionKey()).captureTraceContext();
    }
  }

  private void captureAll(List<KeyedMessage<K,V>> messages) {
    for (KeyedMessage<K,V> message : messages) {
      captureContext(message);
    }
  }

  private void releaseContext(KeyedMessage<K,V> message) {
    // A key's reportExit reports only if that key already saw reportEntry, which
    // TraceViewPartitioner calls once it has chosen a partition.
    if (sync && message.partitionKey() instanceof TracedPartitionKey) {
      ((TracedPartitionKey) message.partitionKey()).reportExit();
    }
  }

  private void releaseAll(List<KeyedMessage<K,V>> messages) {
    for (KeyedMessage<K,V> message : messages) {
      releaseContext(message);
    }
  }

}
