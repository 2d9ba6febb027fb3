/*
 * Reads Kafka cluster metadata (controller, brokers, topics, partition assignments, leaders,
 * consumer groups and owners) straight from ZooKeeper through Kafka's ZkUtils. It also queries
 * brokers directly through SimpleConsumer for topic metadata and partition offsets. Consumer
 * offsets are read, committed and deleted through a fresh ZkOffsetManager per call, which
 * try-with-resources closes each time. The shared zkClient is supplied by the caller. The
 * offset-storage setting is read once from config in the constructor, and the correlation counter
 * is shared by every metadata fetch.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import kafka.api.OffsetRequest$;
import kafka.api.PartitionOffsetRequestInfo;
import kafka.client.ClientUtils;
import kafka.cluster.Broker;
import kafka.common.KafkaException;
import kafka.common.TopicAndPartition;
import kafka.controller.LeaderIsrAndControllerEpoch;
import kafka.javaapi.OffsetRequest;
import kafka.javaapi.TopicMetadata;
import kafka.javaapi.TopicMetadataResponse;
import kafka.javaapi.consumer.SimpleConsumer;
import kafka.utils.ReplicationUtils;
import kafka.utils.ZKStringSerializer$;
import kafka.utils.ZkUtils;
import kafka.utils.ZkUtils$;

import org.I0Itec.zkclient.ZkClient;
import org.I0Itec.zkclient.exception.ZkNoNodeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.Option;
import scala.collection.JavaConversions;
import scala.collection.Seq;

public class KafkaMetadataClient {
  private static final Logger LOG = LoggerFactory.getLogger(KafkaMetadataClient.class);

  public static final String CLIENT_ID = "sample-kafka-utils";
  /**
   * Kafka's sentinel times for fetchOffsets: pass LATEST_TIME or EARLIEST_TIME as time to ask for
   * the newest or oldest offset instead of one before a timestamp.
   */
  public static final long LATEST_TIME = OffsetRequest$.MODULE$.LatestTime();
  public static final long EARLIEST_TIME = OffsetRequest$.MODULE$.EarliestTime();

  protected final ZkClient zkClient;
  private final ConfigSource config;
  private final Value2<OffsetStorageStrategy> offsetStorage;
  /**
   * getAndIncrement hands concurrent callers distinct ids starting at 0. After Integer.MAX_VALUE
   * it wraps to Integer.MIN_VALUE.
   */
  private final AtomicInteger correlationIdCounter = new AtomicInteger(0);

  public KafkaMetadataClient(ZkClient zkClient, ConfigSource config) {
    this.zkClient = zkClient;
    this.config = config;
    // Reads "kafka.offsets.storage", defaulting to "zookeeper". fromName turns a null or unknown
    // name into ZOOKEEPER instead of failing.
    this.offsetStorage = config.mapValue(
        config.getStringProperty(
            "kafka.offsets.storage",
            OffsetStorageStrategy.ZOOKEEPER.getStorageName()),
        name -> OffsetStorageStrategy.fromName(name));
  }

  /**
   * Uses 30-second session and connection timeouts. ZKStringSerializer stores node data as plain
   * strings, the form Kafka itself uses for its ZooKeeper nodes.
   */
  public static ZkClient createZkClient(String connectString) {
    return new ZkClient(
        connectString,
        30000,
        30000,
        ZKStringSerializer$.MODULE$
    );
  }

  public static Set<TopicAndPartition> allPartitions(final ZkClient client) {
    return JavaConversions.asJavaSet(ZkUtils.getAllPartitions(client));
  }

  /**
   * Any KafkaException from the controller lookup becomes absent rather than propagating.
   */
  public Optional<Integer> getControllerId() {
    try {
      return Optional.of(ZkUtils.getController(zkClient));
    } catch (KafkaException e) {
      return Optional.absent();
    }
  }

  public Broker getBroker(final int brokerId) {
    // Calling get() on the Scala Option throws NoSuchElementException when no broker with this id
    // is registered.
    return ZkUtils.getBrokerInfo(zkClient, brokerId).get();
  }

  public Iterable<Broker> getBrokers() {
    return JavaConversions.asJavaIterable(ZkUtils.getAllBrokersInCluster(zkClient));
  }

  public List<Integer> getBrokerIds() {
    // The TreeSet sorts ids ascending and collapses duplicates before they are copied into an
    // immutable list.
    final Set<Integer> ids = new TreeSet<>();
    for (final Broker broker : getBrokers()) {
      ids.add(broker.id());
    }
    return ImmutableList.copyOf(ids);
  }

  public Iterable<String> getTopics() {
    return JavaConversions.asJavaIterable(ZkUtils.getAllTopics(zkClient));
  }

  public Set<String> getActiveTopics() {
    // Starts from every topic, sorted, and subtracts the names listed under Kafka's delete-topics
    // path. For example, topics {a, b, c} with b pending deletion give [a, c].
    final Set<String> topicsToDelete = new TreeSet<>(JavaConversions.asJavaSet(ZkUtils.getAllTopics(zkClient).toSet()));
    topicsToDelete.removeAll(JavaConversions.asJavaList(ZkUtils.getChildren(zkClient, ZkUtils$.MODULE$.DeleteTopicsPath())));
    return topicsToDelete;
  }

  public int getPartitionCount(String topic) {
    // The count is the number of partition ids in this topic's assignment map.
    return getPartitionAssignments(ImmutableList.of(topic)).get(topic).size();
  }

  public Iterable<String> getConsumerGroups() {
    try {
      return JavaConversions.asJavaIterable(ZkUtils.getChildren(zkClient, ZkUtils.ConsumersPath()));
    } catch (ZkNoNodeException e) {
      // With no consumers node in ZooKeeper yet, there are no groups, so an empty list is
      // returned.
      return ImmutableList.of();
    }
  }

  public Iterable<String> getConsumersInGroup(final String group) {
    return JavaConversions.asJavaIterable(ZkUtils.getConsumersInGroup(zkClient, group));
  }

  public Iterable<String> getOffsetNodes(final String group) {
    return JavaConversions.asJavaIterable(
        ZkUtils.getChildrenParentMayNotExist(zkClient, ZkUtils.ConsumersPath() + '/' + group + "/offsets"));
  }

  public Optional<Long> getOffset(final String group,
                                  final String topic,
                                  final int partition) {
    // Any exception from building the manager, fetching, or closing is logged and returned as
    // absent, so callers can't tell a failure from a missing offset.
    try (ZkOffsetManager offsetManager = new ZkOffsetManager(zkClient, config, group)) {
      return offsetManager.fetchOffset(topic, partition);
    } catch (Exception e) {
      LOG.error("Failed to close offset utils", e);
      return Optional.absent();
    }
  }

  public Optional<String> getOwner(String group, String topic, int partition) {
    try {
      // readData returns a pair of node data and stat; _1() takes the data.
      final String owner = ZkUtils.readData(zkClient, String.format("/consumers/%s/owners/%s/%d", group, topic, partition))._1();
      // Cuts the stored owner at its last '-', so "worker-1-0" becomes "worker-1".
      return owner != null ? Optional.of(owner.substring(0, owner.lastIndexOf("-"))) : Optional.absent();
    } catch (ZkNoNodeException e) {
      return Optional.absent();
    }
  }

  public void commitOffset(String group,
                           String topic,
                           int partition,
                           long data,
                           final boolean background) {
    // The commit runs synchronously in the calling thread. Any exception is logged and swallowed,
    // so the caller never learns that a commit failed.
    try (ZkOffsetManager offsetManager = new ZkOffsetManager(zkClient, config, group)) {
      offsetManager.commitOffset(topic, partition, data);
    } catch (Exception e) {
      LOG.error("Failed to close offset utils", e);
    }
  }

  public void deleteOffsets(String group, String topic) {
    // Like commitOffset, this opens a fresh manager for the group and only logs failures.
    try (ZkOffsetManager offsetManager = new ZkOffsetManager(zkClient, config, group)) {
      offsetManager.deleteOffsets(topic);
    } catch (Exception e) {
      LOG.error("Failed to close offset utils", e);
    }
  }

  public Optional<LeaderIsrAndControllerEpoch> getLeaderIsrAndEpoch(String topic, int partition) {
    // Converts Kafka's Scala Option into a Guava Optional.
    final Option<LeaderIsrAndControllerEpoch> result = ReplicationUtils.getLeaderIsrAndEpochForPartition(zkClient, topic, partition);
    if (result.isDefined()) {
      return Optional.of(result.get());
    } else {
      return Optional.absent();
    }
  }

  public static Map<Integer, Iterable<Integer>> toJavaAssignments(final scala.collection.Map<Integer, Seq<Integer>> assignments) {
    // Maps.transformValues returns a lazy view, so each value lookup converts that Scala Seq
    // again. Keys are partition ids, and values are the replica broker ids.
    return Maps.transformValues(JavaConversions.mapAsJavaMap(assignments), (Function<Seq<Integer>, Iterable<Integer>>) input -> JavaConversions.asJavaIterable(input));
  }

  public  Map<String, Map<Integer, Iterable<Integer>>> getPartitionAssignments(final Iterable<String> topics) {
    // Gives topic, then partition, then replica broker ids. This is also a lazy view whose inner
    // maps are rebuilt on each access.
    return Maps.transformValues(
        JavaConversions.mutableMapAsJavaMap(
            (scala.collection.mutable.Map) ZkUtils.getPartitionAssignmentForTopics(zkClient, JavaConversions.iterableAsScalaIterable(topics).toSeq())),
        (Function<scala.collection.Map<Integer, Seq<Integer>>, Map<Integer, Iterable<Integer>>>)
            input -> KafkaMetadataClient.toJavaAssignments(input)
    );
  }

  public List<TopicMetadata> fetchTopicMetadata(final Iterable<String> topics, final Iterable<Broker> brokers) {
    scala.collection.Set<String> scalaTopics = JavaConversions.iterableAsScalaIterable(topics).toSet();
    Seq<Broker> scalaBrokers = JavaConversions.iterableAsScalaIterable(brokers).toSeq();
    // Each fetch takes a new correlation id, so responses from separate calls can be told apart.
    final int correlationId = correlationIdCounter.getAndIncrement();
    // Queries the given brokers with a 1000 ms timeout and wraps the Scala response in the Java
    // API type.
    return new TopicMetadataResponse(ClientUtils.fetchTopicMetadata(scalaTopics, scalaBrokers, CLIENT_ID, 1000, correlationId)).topicsMetadata();
  }

  public long[] fetchOffsets(final SimpleConsumer consumer, final String topic, final int partition, final long time, final int nOffsets) {
    // Asks about a single partition. At most nOffsets offsets before time come back, in the array
    // for that topic and partition.
    final TopicAndPartition tap = new TopicAndPartition(topic, partition);
    final PartitionOffsetRequestInfo request = new PartitionOffsetRequestInfo(time, nOffsets);
    final OffsetRequest req = new OffsetRequest(
        ImmutableMap.of(tap, request),
        offsetStorage.get().getCode(),
        CLIENT_ID);
    return consumer.getOffsetsBefore(req).offsets(topic, partition);
  }

  public SimpleConsumer createConsumer(final Broker broker) {
    // Uses a 1000 ms socket timeout. The caller owns the returned consumer and must close it.
    return new SimpleConsumer(broker.host(), broker.port(), 1000, 0, KafkaMetadataClient.CLIENT_ID);
  }

  public Map<Integer, SimpleConsumer> createConsumers(final Iterable<Broker> brokers) {
    final Map<Integer, SimpleConsumer> result = Maps.newHashMap();
    for (final Broker broker : brokers) {
      // Keyed by broker id, so a repeated id replaces the earlier consumer in the map without
      // closing it.
      result.put(broker.id(), createConsumer(broker));
    }
    return result;
  }
}
