/*
 * Picks a uniformly random partition from 0 to numPartitions - 1, ignoring the key.
 */
package com.hubspot.content;

import java.util.Random;

import kafka.producer.Partitioner;
import kafka.utils.VerifiableProperties;

public class RandomPartitioner implements Partitioner {
  private final Random random = new Random();

  public RandomPartitioner(VerifiableProperties props) {
  }

  public int partition(Object key, int numPartitions) {
    // numPartitions must be positive, or nextInt throws.
    return random.nextInt(numPartitions);
  }
}
