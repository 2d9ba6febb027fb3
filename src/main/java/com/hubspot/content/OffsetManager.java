/*
 * Contract for reading a partition's offsets and a consumer group's committed offsets and
 * subscribed topics, and for deleting a topic's offsets.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import kafka.javaapi.consumer.SimpleConsumer;

public interface OffsetManager {

  long[] getOffsets(SimpleConsumer consumer, String topicString, int partitionId, long time, int maxNumOffsets);

  Iterable<String> subscribedTopics();

  Optional<Long> fetchOffset(String topic, int partition);

  void deleteOffsets(String topic);
}
