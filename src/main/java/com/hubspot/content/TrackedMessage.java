package com.hubspot.content;

import kafka.message.MessageAndMetadata;

/**
 * Where a consumed message came from (cluster, topic, partition) and its offset there, kept from the
 * moment a message is parsed until it is completed to the AckSink.
 */
public final class TrackedMessage {
  private final String clusterName;
  private final String topic;
  private final int partition;
  private final long offset;

  public TrackedMessage(String clusterName, String topic, int partition, long offset) {
    this.clusterName = clusterName;
    this.topic = topic;
    this.partition = partition;
    this.offset = offset;
  }

  public static TrackedMessage fromMessage(MessageAndMetadata<byte[], byte[]> message, String clusterName) {
    return new TrackedMessage(clusterName, message.topic(), message.partition(), message.offset());
  }

  public String getClusterName() {
    return clusterName;
  }

  public String getTopic() {
    return topic;
  }

  public int getPartition() {
    return partition;
  }

  public long getOffset() {
    return offset;
  }

  @Override
  public String toString() {
    return clusterName + "/" + topic + "/" + partition + "@" + offset;
  }
}
