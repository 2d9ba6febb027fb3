/*
 * Holds the dotted Kafka client setting names as string constants, so callers can pass them to
 * config lookups such as KafkaClusterConfig.getProperty instead of repeating literals.
 */
package com.hubspot.content;

public class KafkaConfigKeys {
  /**
   * Private, so the holder is never instantiated and only its static constants are used.
   */
  private KafkaConfigKeys() {}
  
  /**
   * Consumer-side settings, including the ZooKeeper connect string and the session and connection
   * timeouts that a ZooKeeper-coordinated consumer reads.
   */
  public static final String GROUP_ID = "group.id";
  public static final String CONSUMER_ID = "consumer.id";
  public static final String AUTO_COMMIT_ENABLE = "auto.commit.enable";
  public static final String AUTO_COMMIT_INTERVAL_MS = "auto.commit.interval.ms";
  public static final String REBALANCE_MAX_RETRIES = "rebalance.max.retries";
  public static final String AUTO_OFFSET_RESET = "auto.offset.reset";
  public static final String CONSUMER_TIMEOUT_MS = "consumer.timeout.ms";
  public static final String ZOOKEEPER_SESSION_TIMEOUT_MS = "zookeeper.session.timeout.ms";
  public static final String ZOOKEEPER_CONNECTION_TIMEOUT_MS = "zookeeper.connection.timeout.ms";
  public static final String ZOOKEEPER_CONNECT = "zookeeper.connect";
  public static final String FETCH_MESSAGE_MAX_BYTES = "fetch.message.max.bytes";
  public static final String MESSAGE_MAX_BYTES = "message.max.bytes";
  public static final String QUEUED_MAX_MESSAGE_CHUNKS = "queued.max.message.chunks";

  /**
   * Producer-side settings covering acknowledgements, key and value serializers, sync or async
   * mode, compression, timeouts, retries, queueing, batching and partitioning.
   */
  public static final String REQUEST_REQUIRED_ACKS = "request.required.acks";
  public static final String KEY_SERIALIZER_CLASS = "key.serializer.class";
  public static final String SERIALIZER_CLASS = "serializer.class";
  public static final String PRODUCER_TYPE = "producer.type";
  public static final String COMPRESSION_CODEC = "compression.codec";
  public static final String REQUEST_TIMEOUT_MS = "request.timeout.ms";
  public static final String MESSAGE_SEND_MAX_RETRIES = "message.send.max.retries";
  public static final String QUEUE_BUFFERING_MAX_MESSAGES = "queue.buffering.max.messages";
  public static final String QUEUE_BUFFERING_MAX_MS = "queue.buffering.max.ms";
  public static final String QUEUE_ENQUEUE_TIMEOUT_MS = "queue.enqueue.timeout.ms";
  public static final String BATCH_NUM_MESSAGES = "batch.num.messages";
  public static final String PARTITIONER_CLASS = "partitioner.class";

  public static final String SECONDARY_CLUSTER_DISABLED = "secondary.cluster.disabled";
  public static final String BUFFERED_PRODUCER_ASYNC_ENABLED = "buffered.producer.async.enabled";
}
