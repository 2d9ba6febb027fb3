/*
 * Identifies one consumed Kafka message by cluster, topic, partition and offset, plus its raw key.
 * fromMessage builds it from Kafka's MessageAndMetadata and a cluster name, which the metadata
 * does not carry.
 */
package com.hubspot.content;

import kafka.message.MessageAndMetadata;

public class MessageRecord {
  private final ClusterTopicPartition partition;
  private final long offset;
  private final byte[] key;

  public MessageRecord(ClusterTopicPartition partition, long offset, byte[] key) {
    this.partition = partition;
    this.offset = offset;
    this.key = key;
  }

  public String getTopic() {
    return partition.getTopic();
  }

  public int getPartition() {
    return partition.getPartition();
  }

  public long getOffset() {
    return offset;
  }

  public String getClusterName() {
    return partition.getClusterName();
  }

  public byte[] getKey() {
    return key;
  }

  public static MessageRecord fromMessage(MessageAndMetadata<byte[], byte[]> message, String clusterName) {
    // The key is built in the same topic, cluster, partition order that OffsetTracker uses, so
    // OffsetTracker.complete(MessageRecord) finds the entry leased for this message.
    return new MessageRecord(
        new ClusterTopicPartition(message.topic(), clusterName, message.partition()),
        message.offset(),
        message.key());
  }
}
