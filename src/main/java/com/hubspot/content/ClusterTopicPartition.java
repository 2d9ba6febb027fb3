/*
 * Identifies one partition of a topic on a named cluster, for use as a map key and sort key. The
 * constructor rejects a null topic or cluster name, so equals and compareByPosition can
 * dereference both fields directly. Equality, hashing and ordering all use the same three fields,
 * so sorting and map lookup agree.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.twenty.common.collect.ComparisonChain;

public class ClusterTopicPartition implements Comparable {

  private final String topic;
  private final String clusterName;
  private final int partition;

  public ClusterTopicPartition(String topic, String clusterName, int partition) {
    // Both checks run before any field is set and throw IllegalArgumentException.
    Preconditions.checkArgument(topic != null, "Cannot have a null topic.");
    Preconditions.checkArgument(clusterName != null, "Cannot have a null clusterName.");
    this.topic = topic;
    this.clusterName = clusterName;
    this.partition = partition;
  }

  public String getClusterName() {
    return clusterName;
  }

  public int getPartition() {
    return partition;
  }

  public String getTopic() {
    return topic;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ClusterTopicPartition that = (ClusterTopicPartition) o;

    return (partition == that.partition)
        && clusterName.equals(that.clusterName)
        && topic.equals(that.topic);
  }

  /**
   * Orders by cluster name, then topic, then partition number; e.g. ("x", "a", 3) sorts before
   * ("y", "a", 0) because topic decides before partition.
   */
  public int compareByPosition(ClusterTopicPartition that) {
    return ComparisonChain.start()
        .compare(clusterName, that.clusterName)
        .compare(topic, that.topic)
        .compare(partition, that.partition)
        .result();
  }

  @Override
  public int hashCode() {
    int result = topic != null ? topic.hashCode() : 0;
    result = 31 * result + (clusterName != null ? clusterName.hashCode() : 0);
    result = 31 * result + partition;
    return result;
  }

  @Override
  public String toString() {
    return "[" +
        "topic='" + topic + '\'' +
        ", clusterName=" + clusterName +
        ", partition=" + partition +
        ']';
  }

  @Override
  public int compareTo(Object o) {
    // Casts without checking, so comparing against an object of another type throws
    // ClassCastException.
    return compareByPosition((ClusterTopicPartition) o);
  }
}
