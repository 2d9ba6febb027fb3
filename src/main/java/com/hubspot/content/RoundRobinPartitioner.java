/*
 * Cycles through partitions in turn, ignoring the key.
 */
package com.hubspot.content;

import kafka.producer.Partitioner;
import kafka.utils.VerifiableProperties;

public class RoundRobinPartitioner implements Partitioner {
  private int nextIndex = 0;

  public RoundRobinPartitioner(VerifiableProperties props) {
  }

  public int partition(Object key, int numPartitions) {
    // Increments before returning, so with 3 partitions successive calls give 1, 2, 0, 1.
    nextIndex = (nextIndex + 1) % numPartitions;
    return nextIndex;
  }
}
