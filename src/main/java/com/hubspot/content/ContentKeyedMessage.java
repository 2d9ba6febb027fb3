package com.hubspot.content;

import kafka.producer.KeyedMessage;

/**
 * Builds Kafka keyed messages from a LargeMessageTopic, passing only its name as the topic; the
 * constructors mirror the superclass forms: payload only, key plus payload, and key with a
 * separate partition key.
 */
public class ContentKeyedMessage<K, V> extends KeyedMessage<K, V> {

  public ContentKeyedMessage(LargeMessageTopic topic, K key, Object partKey, V message) {
    super(topic.getName(), key, partKey, message);
  }

  public ContentKeyedMessage(LargeMessageTopic topic, V message) {
    super(topic.getName(), message);
  }

  public ContentKeyedMessage(LargeMessageTopic topic, K key, V message) {
    super(topic.getName(), key, message);
  }
}
