/*
 * Wraps one Kafka high-level consumer connector for a single named cluster, together with its
 * ZooKeeper client and a ZkOffsetManager built on that client. Offset reads and commits go through
 * the offset store, and topic facts come from a KafkaMetadataClient created fresh on each call.
 * createStreams sizes the number of streams per topic from its partition count, asks the connector
 * for them, and wraps each in a StreamDispatcher that feeds the shared queues and OffsetTracker.
 * Closing shuts down the connector, then the offset store, then the ZooKeeper client; shutdown
 * runs that close on its own thread under a time limit.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.math.DoubleMath;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.producer.DefaultPartitioner;
import kafka.producer.Partitioner;
import kafka.utils.VerifiableProperties;

import org.I0Itec.zkclient.ZkClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerWrapper implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(ConsumerWrapper.class);

  private final ConsumerConnector connector;
  private final ConfigSource config;
  private final ZkClient zkClient;
  private final String clusterName;
  /**
   * Every dispatcher returned by createStreams is also recorded here; a copy-on-write list lets
   * concurrent callers add to it without locking.
   */
  private final Collection<StreamDispatcher> streams;
  private final ZkOffsetManager offsetStore;

  public ConsumerWrapper(ConsumerConnector connector, ConfigSource config, ZkClient zkClient, String zkConnect, String clusterName) {
    this.connector = connector;
    this.config = config;
    this.zkClient = zkClient;
    this.clusterName = clusterName;

    this.streams = new CopyOnWriteArrayList<>();
    // The offset store shares zkClient, which is why close closes the store before the client.
    this.offsetStore = new ZkOffsetManager(zkClient, config, zkConnect, clusterName);
  }

  public String getClusterName() {
    return clusterName;
  }

  public Optional<Long> getOffset(String topic, int partition) {
    return offsetStore.fetchOffset(topic, partition);
  }


  public void commitOffset(String topic, int partition, long offset) {
    offsetStore.commitOffset(topic, partition, offset);
  }

  /**
   * Builds a new client on every call, so hasTopic and partitionCount each create one, and
   * threadCountsPerTopic creates one per topic.
   */
  public KafkaMetadataClient getTopicMetadata() {
    return new KafkaMetadataClient(zkClient, config);
  }

  public ZkOffsetManager getOffsetStore() {
    return offsetStore;
  }

  public boolean hasTopic(String topic) {
    return Iterables.contains(getTopicMetadata().getTopics(), topic);
  }

  private int partitionCount(String topic) {
    return getTopicMetadata().getPartitionCount(topic);
  }

  public Collection<? extends Runnable> createStreams(
      Collection<LargeMessageTopic> topics,
      int threadLimit,
      List<BlockingQueue<StreamMessage>> queues,
      OffsetTracker offsetTracker,
      AtomicReference<StreamState> healthHolder) {

    // Guava's uniqueIndex rejects two topics with the same name with IllegalArgumentException, so
    // topic names must be unique.
    final Map<String, LargeMessageTopic> topicMap = Maps.uniqueIndex(topics, LargeMessageTopic::getName);
    // One live value shared by every dispatcher, so a configuration change reaches all of them.
    final LiveLongValue pauseTimeMs = config.getLiveLongValue("hubspot.kafka.utils.consumer.pause.time.ms");
    final Map<String, Integer> topicMsgStreams = threadCountsPerTopic(topicMap.keySet(), threadLimit);

    LOG.info("Creating message streams for topics {} for cluster {}", topicMsgStreams, clusterName);

    final List<StreamDispatcher> dispatchers = new ArrayList<>();

    // The connector returns, for each topic name, as many streams as were requested in
    // topicMsgStreams.
    Map<String, List<KafkaStream<byte[], byte[]>>> kafkaStreams = connector.createMessageStreams(topicMsgStreams);
    kafkaStreams.entrySet().forEach(entry -> {
      final LargeMessageTopic topic = topicMap.get(entry.getKey());

      dispatchers.addAll(
          entry
              .getValue()
              .stream()
              .map(stream -> new StreamDispatcher(topic, stream, healthHolder, queues, offsetTracker, createPartitioner(), pauseTimeMs))
              .collect(Collectors.toList()));
    });

    streams.addAll(dispatchers);
    return dispatchers;
  }


  private Map<String, Integer> threadCountsPerTopic(Collection<String> topics, int logicalThreadCount) {
    final Map<String, Integer> streamCounts = new HashMap<>();
    for (String topic : topics) {
      int topicCount = partitionCount(topic);
      // logicalThreadCount must be non-zero: this remainder throws ArithmeticException on 0.
      if (topicCount % logicalThreadCount != 0) {
        LOG.warn("Topic {} has {} partitions, which is not divisible by {} instances", topic, topicCount, logicalThreadCount);
      }

      // Rounds up so that all partitions are covered: 10 partitions over 4 instances is 2.5, which
      // gives 3 streams for this topic, with the warning above logged.
      int topicThreadCount = (int) DoubleMath.roundToInt(((double) topicCount) / logicalThreadCount, RoundingMode.CEILING);

      streamCounts.put(topic, topicThreadCount);
    }
    return streamCounts;
  }

  /**
   * Creates the partitioner named in the configuration, or the default partitioner if none is configured.
   *
   * @return The configured partitioner, or the default one.
   */
  @SuppressWarnings("unchecked")
  private Partitioner createPartitioner() {
    final Optional<String> partitionerClass = config.getOptionalString("hubspot.kafka.utils.consumer.queue.partitioner.class");
    // With no class configured, the default partitioner is built with null properties.
    if (!partitionerClass.isPresent()) {
      return new DefaultPartitioner(null);
    }

    // Fall back onto the default partitioner if the configured one can't be constructed
    try {
      // The class needs a public constructor taking VerifiableProperties. Any failure here or in
      // the next two steps, including a class that is not a Partitioner, is caught below.
      Class<? extends Partitioner> clazz = (Class<? extends Partitioner>) Class.forName(partitionerClass.get());
      Constructor ctor = clazz.getConstructor(VerifiableProperties.class);
      // The null is wrapped in an array so that it reaches the constructor as one argument; a bare
      // null would be taken as the whole varargs array, meaning no arguments.
      return (Partitioner) ctor.newInstance(new Object[]{null});
    } catch (Exception ex) {
      LOG.warn("Unable to construct partitioner {}, using default: {}", partitionerClass.get(), ex.getMessage());
      return new DefaultPartitioner(null);
    }
  }

  /**
   * Closes the underlying consumer, offset store and ZooKeeper client with a timeout of 60s.
   */
  public void shutdown() throws InterruptedException, TimeoutException {
    shutdown(60, TimeUnit.SECONDS);
  }

  /**
   * Closes the underlying consumer, offset store and ZooKeeper client with the given timeout.
   * Errors raised while closing are rethrown.
   *
   * @param timeoutSeconds The time to wait for the shutdown
   */
  public void shutdown(final long timeoutSeconds, final TimeUnit timeoutUnit) throws InterruptedException, TimeoutException {
    // A new single-thread pool is created on each call and used only to run close.
    ExecutorService service = ThreadPoolFactory.newBuilder("kafka-consumer-connector-wrapper-shutdown").setThreadCount(1).build();

    Future<?> future = service.submit(this::close);
    try {
      // On timeout, TimeoutException propagates and the finally block interrupts the close thread
      // through shutdownNow, which may leave close partly done.
      future.get(timeoutSeconds, timeoutUnit);
    } catch (ExecutionException e) {
      // Rethrows the exception that close threw: unchecked ones as they are, checked ones wrapped
      // in RuntimeException.
      throw Throwables.propagate(e.getCause());
    } finally {
      service.shutdownNow();
    }
  }

  public boolean ownsConsumer(String consumerId) {
    // A substring match: any owner string that contains this connector's consumer id counts as
    // owned. A null consumerId throws NullPointerException.
    return consumerId.contains(this.connector.getConsumerIdString());
  }

  /**
   * Shuts down the consumer and the offset store, then closes the ZooKeeper client.
   */
  @Override
  public void close() {
    // The ZooKeeper client is closed even if shutting down the connector or offset store fails.
    // That failure is rethrown afterwards. offsetStore.close runs even if connector.shutdown
    // fails.
    Exception t = null;
    try {
      try {
        connector.shutdown();
      } finally {
        // If both shutdown calls throw, the offset store's exception replaces the connector's, so
        // only that one is rethrown.
        offsetStore.close();
      }
    } catch (Exception ex) {
      t = ex;
    }
    zkClient.close();
    // propagate rethrows a RuntimeException unchanged and wraps a checked Exception in a
    // RuntimeException.
    if (t != null) Throwables.propagate(t);
  }
}
