package com.hubspot.content;

import kafka.message.MessageAndMetadata;

/**
 * A consumed message with the topic settings it was read under and the cluster it came from.
 */
public class BatchRecord {
  private final MessageAndMetadata<byte[], byte[]> message;
  private final LargeMessageTopic topicConfig;
  private final String clusterName;

  public BatchRecord(MessageAndMetadata<byte[], byte[]> message, LargeMessageTopic topicConfig, String clusterName) {
    this.message = message;
    this.topicConfig = topicConfig;
    this.clusterName = clusterName;
  }

  public MessageAndMetadata<byte[], byte[]> getMessage() {
    return message;
  }

  public LargeMessageTopic getTopicConfig() {
    return topicConfig;
  }

  public String getClusterName() {
    return clusterName;
  }
}
