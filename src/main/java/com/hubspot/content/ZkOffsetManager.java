/*
 * Commits and fetches a consumer group's offsets over one blocking channel to the group's Kafka
 * offset manager, and reads the group's subscribed topics from ZooKeeper. commitOffset and
 * fetchOffsetValue run their Callables through retryers that retry on any exception with
 * exponential backoff; the callables reconnect the channel when the coordinator moves or I/O
 * fails, so the next attempt starts on a fresh channel. Each send and its matching receive happen
 * while holding lock, and all requests draw correlation ids from one shared counter. Storage
 * strategy and dual commit are reread from live config values on each attempt.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kafka.api.PartitionOffsetRequestInfo;
import kafka.api.RequestOrResponse;
import kafka.client.ClientUtils;
import kafka.common.ErrorMapping;
import kafka.common.OffsetAndMetadata;
import kafka.common.OffsetMetadataAndError;
import kafka.common.TopicAndPartition;
import kafka.javaapi.OffsetCommitRequest;
import kafka.javaapi.OffsetCommitResponse;
import kafka.javaapi.OffsetFetchRequest;
import kafka.javaapi.OffsetFetchResponse;
import kafka.javaapi.OffsetRequest;
import kafka.javaapi.OffsetResponse;
import kafka.javaapi.PartitionMetadata;
import kafka.javaapi.TopicMetadata;
import kafka.javaapi.TopicMetadataRequest;
import kafka.javaapi.TopicMetadataResponse;
import kafka.javaapi.consumer.SimpleConsumer;
import kafka.network.BlockingChannel;
import kafka.utils.ZKGroupDirs;
import kafka.utils.ZkUtils;

import org.I0Itec.zkclient.ZkClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.JavaConversions;

public class ZkOffsetManager implements OffsetManager, Closeable {

  private static final Logger LOG = LoggerFactory.getLogger(ZkOffsetManager.class);

  /**
   * Replaced by reconnect after coordinator or I/O errors; each shown caller of reconnect holds
   * lock.
   */
  private BlockingChannel channel;
  private final Object lock = new Object(); // Required for blocking ops on channel

  private final ZkClient zkClient;
  /**
   * Shared by commit, fetch and metadata requests; each request takes the next value.
   */
  private final AtomicInteger correlationId = new AtomicInteger(0);

  /**
   * The runtime class's simple name, so a subclass reports its own name as client id.
   */
  private final String clientId = this.getClass().getSimpleName();

  private final String groupId;
  private final String consumerRegistryPath;
  private final Value2<Boolean> dualCommit;
  private final Value2<OffsetStorageStrategy> offsetsStorage;
  private final Retryer<Void> commitRetryer;
  private final Retryer<Optional<Long>> fetchRetryer;
  private final JsonFactory jsonFactory = new JsonFactory();
  private final ObjectMapper mapper = new ObjectMapper(jsonFactory);

  private static final int SOCKET_TIMEOUT_MS = 3000;
  private static final int RETRY_BACKOFF_MS = 1000;

  public ZkOffsetManager(ZkClient zkClient,
                         ConfigSource configSource,
                         String groupId) {
    // Delegates with an empty cluster name, which only feeds the cluster-specific config key
    // templates.
    this(zkClient, configSource, groupId, "");
  }

  public ZkOffsetManager(ZkClient zkClient,
                         ConfigSource configSource,
                         String groupId,
                         String clusterName) {
    this.zkClient = zkClient;
    this.groupId = groupId;
    this.consumerRegistryPath = new ZKGroupDirs(groupId).consumerRegistryDir();

    synchronized (lock) {
      this.channel = openChannel(groupId, zkClient);
    }

    // stopAfterAttempt counts the first try, so retries is the total number of attempts; waits
    // grow exponentially up to maxBackOff milliseconds. retryIfException retries on every
    // exception, including the LargeMessageException the tasks throw for broker error codes.
    int retries = configSource.getInt("hubspot.kafka.utils.consumer.offset.commit.retries");
    int maxBackOff = configSource.getInt("hubspot.kafka.utils.consumer.offset.commit.maxbackoff.millis");
    this.commitRetryer = RetryerBuilder.<Void>newBuilder()
        .retryIfException()
        .withStopStrategy(StopStrategies.stopAfterAttempt(retries))
        .withWaitStrategy(WaitStrategies.exponentialWait(maxBackOff, TimeUnit.MILLISECONDS))
        .build();

    int getRetries = configSource.getInt("hubspot.kafka.utils.consumer.offset.get.retries");
    int getMaxBackoff = configSource.getInt("hubspot.kafka.utils.consumer.offset.get.maxbackoff.millis");
    this.fetchRetryer = RetryerBuilder.<Optional<Long>>newBuilder().retryIfException()
        .withStopStrategy(StopStrategies.stopAfterAttempt(getRetries))
        .withWaitStrategy(WaitStrategies.exponentialWait(getMaxBackoff, TimeUnit.MILLISECONDS))
        .build();

    // Candidate keys, cluster-specific first then global, with the ZOOKEEPER strategy name passed
    // as default; the string is mapped to an OffsetStorageStrategy.
    List<String> offsetsStorageNames = ImmutableList.of(
        String.format("kafka.cluster.%s.offsets.storage", clusterName),
        "kafka.offsets.storage");

    this.offsetsStorage = new LiveStringValue(
        configSource,
            offsetsStorageNames,
            OffsetStorageStrategy.ZOOKEEPER.getStorageName()).transform(
        (x) -> (OffsetStorageStrategy.fromName(x)));

    List<String> dualCommitNames = ImmutableList.of(
        String.format("kafka.cluster.%s.dual.commit.enabled", clusterName),
        "kafka.dual.commit.enabled");

    this.dualCommit = new LiveBooleanValue(
        configSource,
        dualCommitNames,
        false);
  }

  private static BlockingChannel openChannel(String groupId, ZkClient zkClient) {
    // Kafka's ClientUtils locates the group's offset manager through ZooKeeper and opens a channel
    // to it with the timeout and backoff above.
    return ClientUtils.channelToOffsetManager(groupId, zkClient, SOCKET_TIMEOUT_MS, RETRY_BACKOFF_MS);
  }

  /**
   * Callers must hold lock, since otherwise another thread could send on the channel while it is
   * swapped.
   */
  private void reconnect() {
    LOG.info("Resetting connection to offset manager");
    channel.disconnect();
    channel = openChannel(groupId, zkClient);
  }

  private int send(RequestOrResponse request) throws IOException {
    return channel.send(request);
  }

  private OffsetCommitRequest buildCommitRequest(OffsetStorageStrategy storage, Map<TopicAndPartition, OffsetAndMetadata> offsets) {
    // Each call takes a fresh correlation id, so the requests of a dual commit get distinct ids.
    return new OffsetCommitRequest(groupId, offsets, correlationId.getAndIncrement(), clientId, storage.getCode());
  }

  private OffsetFetchRequest buildFetchRequest(List<TopicAndPartition> requestInfo) {
    // The storage strategy is read when the request is built, so each retry attempt sees a changed
    // setting.
    return new OffsetFetchRequest(groupId, requestInfo, offsetsStorage.get().getCode(), correlationId.getAndIncrement(), clientId);
  }

  /**
   * Commit offset to offset manager
   *
   * @param topic     topic name
   * @param partition partition number
   * @param offset    offset to commit
   */
  private Callable<Void> commitTask(final String topic,
                                    final int partition,
                                    final long offset) {
    Callable<Void> callable = () -> {
      // Commit timestamp taken per attempt and stored with the offset, whose metadata is an empty
      // string.
      final long now = System.currentTimeMillis();

      Map<TopicAndPartition, OffsetAndMetadata> offsets = new LinkedHashMap<>();
      offsets.put(new TopicAndPartition(topic, partition), new OffsetAndMetadata(offset, "", now));

      // Read once per attempt, so a retry picks up configuration changes made since the previous
      // try.
      OffsetStorageStrategy storage = offsetsStorage.get();
      boolean dual = dualCommit.get();

      if (LOG.isDebugEnabled()) {
        if (dual) {
          LOG.debug("Offset writing to: DUAL");
        } else {
          LOG.debug("Offset writing to: " + storage);
        }
      }

      final List<OffsetCommitRequest> requests;
      // Dual commit sends one request per OffsetStorageStrategy constant, in declaration order,
      // all with the same offset and timestamp.
      if (dual) {
        requests = new ArrayList<>();
        for (OffsetStorageStrategy wantedStorage : OffsetStorageStrategy.values()) {
          requests.add(buildCommitRequest(wantedStorage, offsets));
        }
      } else {
        requests = Collections.singletonList(buildCommitRequest(storage, offsets));
      }

      // All requests and their responses pass through the channel in one lock hold, so no other
      // thread's request interleaves and each receive reads the reply to the send just made.
      synchronized (lock) {
        try {
          for (OffsetCommitRequest request : requests) {
            send(request.underlying());
            OffsetCommitResponse offsetCommitResponse = OffsetCommitResponse.readFrom(channel.receive().buffer());

            if (offsetCommitResponse.hasError()) {
              // Each request carries a single partition, so the errors map has one entry.
              for (Object partitionErrorCode : offsetCommitResponse.errors().values()) {
                short errorCode = (Short) partitionErrorCode;
                LOG.debug("Error code " + errorCode + " encountered during offset commit");
                if (errorCode != ErrorMapping.NoError()) {
                  // These codes mean the coordinator moved or is unavailable; reconnecting first
                  // lets the next attempt reach the current coordinator, and the exception thrown
                  // afterwards is what makes the retryer try again.
                  if (errorCode == ErrorMapping.NotCoordinatorForConsumerCode() || errorCode == ErrorMapping.ConsumerCoordinatorNotAvailableCode()) {
                    reconnect();
                  }
                  throw new LargeMessageException();
                } else {
                  return null;
                }
              }
            }
          }
          return null;
        } catch (IOException ex) {
          // The channel is reopened and the exception is rethrown, so the retryer repeats the
          // attempt.
          reconnect();
          throw ex;
        }
      }
    };
    return callable;
  }

  public void commitOffset(final String topic, final int partition, final long offset) {
    try {
      // Once the last attempt fails, the retryer's exception is rethrown, with checked exceptions
      // wrapped in RuntimeException.
      commitRetryer.call(commitTask(topic, partition, offset));
    } catch (Exception ex) {
      LOG.warn("Failed to commit offset");
      throw Throwables.propagate(ex);
    }
  }

  /**
   * Get last offset fetched from offset manager
   *
   * @param topic     topic name
   * @param partition partition number
   * @return message offset
   */
  private Callable<Optional<Long>> fetchTask(final String topic, final int partition) {
    Callable<Optional<Long>> callable = () -> {

      final TopicAndPartition topicAndParition = new TopicAndPartition(topic, partition);
      final List<TopicAndPartition> requestInfo = Collections.singletonList(topicAndParition);

      final OffsetStorageStrategy storage = offsetsStorage.get();

      if (LOG.isDebugEnabled()) {
        LOG.debug("Offset fetching from: " + storage);
      }

      OffsetFetchRequest offsetFetchRequest = buildFetchRequest(requestInfo);

      synchronized (lock) {
        try {
          send(offsetFetchRequest.underlying());
          OffsetFetchResponse fetchResponse = OffsetFetchResponse.readFrom(channel.receive().buffer());
          OffsetMetadataAndError offset = fetchResponse.offsets().get(topicAndParition);
          short errorCode = offset.error();

          // NoError returns the offset, e.g. a stored 1200 gives Optional.of(1200L);
          // UnknownTopicOrPartition returns absent without retrying; NotCoordinatorForConsumer
          // reconnects, then throws to retry; any other code throws to retry on the same channel.
          if (errorCode != ErrorMapping.NoError()) {
            LOG.debug("Error code " + errorCode + " encountered during offset get of {}-{}", topic, partition);
            if (errorCode == ErrorMapping.NotCoordinatorForConsumerCode()) {
              reconnect();
            } else if (errorCode == ErrorMapping.UnknownTopicOrPartitionCode()) {
              return Optional.absent();
            }
            throw new LargeMessageException();
          }
          return Optional.of(offset.offset());
        } catch (IOException e) {
          // After an I/O failure the channel is reopened and the error is rethrown for the retryer.
          reconnect();
          throw e;
        }
      }
    };

    return callable;
  }

  public Optional<Long> fetchOffsetValue(final String topic, final int partition) {
    try {
      return fetchRetryer.call(fetchTask(topic, partition));

    } catch (Exception ex) {
      LOG.warn("Failed to get offset");
      throw Throwables.propagate(ex);
    }
  }

  @Override
  public long[] getOffsets(SimpleConsumer consumer, String topic, int partition, long whichTime, int maxNumOffsets) {
    TopicAndPartition topicAndPartition = new TopicAndPartition(topic, partition);
    PartitionOffsetRequestInfo requestInfo = new PartitionOffsetRequestInfo(whichTime, maxNumOffsets);
    OffsetRequest request = new OffsetRequest(ImmutableMap.of(topicAndPartition, requestInfo), offsetsStorage.get().getCode(), clientId);
    OffsetResponse response = consumer.getOffsetsBefore(request);
    return response.offsets(topic, partition);
  }

  private List<String> consumerIds() {
    try {
      // Lists the consumer ids registered for the group in ZooKeeper; any failure, e.g. a group
      // that does not exist, is logged and rethrown unchecked.
      return JavaConversions.asJavaList(ZkUtils.getConsumersInGroup(zkClient, groupId));
    } catch (Exception e) {
      LOG.error("Could not get consumer ids for group " + groupId + " - does it exist?");
      throw Throwables.propagate(e);
    }
  }

  private Map<String, Integer> readSubscription(String consumerId) {
    // Reads the consumer's JSON registration node and returns its subscription object, keyed by
    // topic. Any failure, such as a node removed since listing or unparseable JSON, yields an
    // empty map, so one bad registration does not fail the caller.
    String path = consumerRegistryPath + "/" + consumerId;
    try {
      String data = (String) zkClient.readData(path);
      Map<String, Object> consumer = mapper.readValue(data, Json.objectMapType);
      Object subscriptionMap = consumer.get("subscription");
      return (Map<String, Integer>) subscriptionMap;
    } catch (Exception e) {
      LOG.error("Failed to obtain consumer registrations for consumerId " + consumerId);
      return new HashMap<>();
    }
  }

  private List<String> readTopicsOf(String consumerId) {
    return new ArrayList<>(readSubscription(consumerId).keySet());
  }

  @Override
  public Iterable<String> subscribedTopics() {
    // Union of every consumer's topics, deduplicated by the set: consumers subscribed to {t1, t2}
    // and {t2} give {t1, t2}.
    return consumerIds()
        .stream()
        .map(this::readSubscription)
        .flatMap(subscription -> subscription.keySet().stream())
        .collect(Collectors.toSet());
  }

  @Override
  public Optional<Long> fetchOffset(String topic, int partition) {
    return fetchOffsetValue(topic, partition);
  }

  private TopicMetadataResponse readTopicMetadataResponse(BlockingChannel channel) {
    return new TopicMetadataResponse(kafka.api.TopicMetadataResponse.readFrom(channel.receive().buffer()));
  }

  private TopicMetadata fetchTopicMetadata(String topic) throws IOException {
    // Sends a metadata request over the offset-manager channel; only one topic is requested, so
    // the first entry of the response is its metadata.
    TopicMetadataRequest request = new TopicMetadataRequest(Collections.singletonList(topic), correlationId.getAndIncrement());
    synchronized (lock) {
      send(request);
      TopicMetadataResponse response = readTopicMetadataResponse(channel);
      return response.topicsMetadata().get(0);
    }
  }

  @Override
  public void deleteOffsets(String topic) {
    try {
      // Commits KafkaMetadataClient.LATEST_TIME as the offset of each partition of the topic, one
      // retried commit per partition; a commit failure propagates unchecked and leaves later
      // partitions untouched.
      fetchTopicMetadata(topic).partitionsMetadata()
          .stream()
          .map(PartitionMetadata::partitionId)
          .forEach(partition -> commitOffset(topic, partition, KafkaMetadataClient.LATEST_TIME));
    } catch (IOException e) {
      LOG.error("Failed to delete offset for topic " + topic, e);
      // reconnect requires lock, which fetchTopicMetadata released when its I/O failed.
      synchronized (lock) {
        reconnect();
      }
      throw Throwables.propagate(e);
    }

  }

  @Override
  public void close() throws IOException {
    // Disconnects whichever channel reconnect last installed.
    channel.disconnect();
  }
}
