/*
 * Pairs a consumed Kafka message with the topic configuration it came from, so a worker can use
 * both; the cluster name comes from the configuration's tier name, matching the value
 * StreamDispatcher uses when leasing offsets.
 */
package com.hubspot.content;

import kafka.message.MessageAndMetadata;

public class StreamMessage {
  private final MessageAndMetadata<byte[], byte[]> message;
  private final LargeMessageTopic topicConfig;

  public StreamMessage(MessageAndMetadata<byte[], byte[]> message, LargeMessageTopic topicConfig) {
    this.message = message;
    this.topicConfig = topicConfig;
  }

  public MessageAndMetadata<byte[], byte[]> getMessage() {
    return message;
  }

  public String getClusterName() {
    return topicConfig.getTier().getName();
  }

  public LargeMessageTopic getTopicConfig() {
    return topicConfig;
  }
}
