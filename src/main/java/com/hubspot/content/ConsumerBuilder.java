/*
 * Collects Kafka consumer settings, topic-to-cluster assignments, a thread count and a
 * large-message resolver through chained setters, then turns them into a MultiClusterConsumer.
 * Every property setter writes into one shared VerifiableProperties. build copies those properties
 * once for each distinct cluster named by the topics. It adds that cluster's ZooKeeper address and
 * fetch size to the copy and opens a consumer connector and a ZooKeeper client for it. All setters
 * must be called before build, because build reads the collected state once and passes it on.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Provider;
import com.google.twenty.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.utils.VerifiableProperties;

import org.I0Itec.zkclient.ZkClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerBuilder {

  private static final Logger LOG = LoggerFactory.getLogger(ConsumerBuilder.class);

  private final ConfigSource config;
  private final ClusterConfigLoader clusterConfigLoader;

  /**
   * Defaults to UnconfiguredLargeMessageResolver.INSTANCE when the caller supplies none;
   * strategy(...) replaces it at any time before build.
   */
  private LargeMessageResolver strategy;
  private VerifiableProperties consumerProps = new VerifiableProperties();
  private List<LargeMessageTopic> topics = Lists.newArrayList();
  /**
   * While absent, build falls back to the configured "kafka.consumer.consumer.threads" value and
   * then to 1.
   */
  private Optional<Integer> consumerThreads = Optional.absent();
  private Optional<Integer> instanceCount = Optional.absent();

  ConsumerBuilder(ConfigSource config, ClusterConfigLoader clusterConfigLoader) {
    this(config, clusterConfigLoader, Optional.<LargeMessageResolver>absent());
  }

  ConsumerBuilder(ConfigSource config, ClusterConfigLoader clusterConfigLoader, LargeMessageResolver strategy) {
    this(config, clusterConfigLoader, Optional.of(strategy));
  }

  /**
   * The defaults go through setProperty, so a later autoCommit(true) or queuedMaxMessageChunks(n)
   * call from the caller overwrites them.
   */
  ConsumerBuilder(ConfigSource config, ClusterConfigLoader clusterConfigLoader, Optional<LargeMessageResolver> strategy) {
    this.config = config;
    this.clusterConfigLoader = clusterConfigLoader;
    this.strategy = strategy.or(UnconfiguredLargeMessageResolver.INSTANCE);
    autoCommit(false);
    queuedMaxMessageChunks(1);
  }

  /**
   * Values are stored as String.valueOf(value); autoCommit(false), for example, stores "false". A
   * second call with the same key replaces the first.
   */
  public ConsumerBuilder setProperty(String property, Object value) {
    consumerProps.props().setProperty(property, String.valueOf(value));
    return this;
  }

  public ConsumerBuilder groupId(String groupId) {
    return setProperty("group.id", groupId);
  }

  public ConsumerBuilder consumerId(String consumerId) {
    return setProperty("consumer.id", consumerId);
  }

  /**
   * Zero or negative counts fail here with IllegalArgumentException, before anything is built.
   */
  public ConsumerBuilder consumerThreads(int consumerThreads) {
    Preconditions.checkArgument(consumerThreads > 0, "Invalid number of consumer threads: %s",
        consumerThreads);
    this.consumerThreads = Optional.of(consumerThreads);
    return this;
  }

  public ConsumerBuilder autoCommit(boolean autoCommit) {
    return setProperty("auto.commit.enable", autoCommit);
  }

  public ConsumerBuilder autoCommitIntervalMs(int autoCommitDuration) {
    return setProperty("auto.commit.interval.ms", autoCommitDuration);
  }

  public ConsumerBuilder rebalanceMaxRetries(int maxRetries) {
    return setProperty("rebalance.max.retries", maxRetries);
  }

  public ConsumerBuilder offsetResetToSmallest() {
    return setProperty("auto.offset.reset", "smallest");
  }

  public ConsumerBuilder consumerTimeoutMs(int timeoutMs) {
    return setProperty("consumer.timeout.ms", timeoutMs);
  }

  /**
   * Replaces the whole list, so any topics added earlier with addTopic or addTopicSpecs are
   * discarded.
   */
  public ConsumerBuilder topic(String topic, String cluster) {
    topics = Lists.newArrayList(new ClusterTopic(topic, cluster));
    return this;
  }

  public ConsumerBuilder addTopic(String topic, String cluster) {
    topics.add(new ClusterTopic(topic, cluster));
    return this;
  }

  /**
   * Adds the cross product of topics and clusters: 2 topics and 3 clusters give 6 entries.
   * Duplicates of entries already present are kept.
   */
  public ConsumerBuilder addTopicsForClusters(Collection<String> topic, Collection<String> clusters) {
    final List<LargeMessageTopic> clusterTopics = new ArrayList<>(topic.size() * clusters.size());
    for (String t : topic) {
      for (String c : clusters) {
        clusterTopics.add(new ClusterTopic(t, c));
      }
    }
    topics.addAll(clusterTopics);
    return this;
  }

  public ConsumerBuilder addTopicSpecs(Collection<LargeMessageTopic> topic) {
    topics.addAll(topic);
    return this;
  }

  public ConsumerBuilder zookeeperSessionTimeoutMs(long zookeeperSessionTimeoutMs) {
    return setProperty("zookeeper.session.timeout.ms", zookeeperSessionTimeoutMs);
  }

  public ConsumerBuilder zookeeperConnectionTimeoutMs(long zookeeperConnectionTimeoutMs) {
    return setProperty("zookeeper.connection.timeout.ms",
        zookeeperConnectionTimeoutMs);
  }

  public ConsumerBuilder queuedMaxMessageChunks(int queuedMaxMessageChunks) {
    return setProperty("queued.max.message.chunks", queuedMaxMessageChunks);
  }

  public ConsumerBuilder strategy(LargeMessageResolver strategy) {
    this.strategy = strategy;
    return this;
  }

  private ConfigSource getConfig() {
    return config;
  }

  private String getGroupId() {
    return consumerProps.getProperty("group.id");
  }

  /**
   * Precedence is the explicit field, then the optional configuration lookup, then 1.
   */
  private int getConsumerInstanceCount() {
    return instanceCount
        .or(config.getOptionalInt("kafka.consumer.client.instances",
            "estimated.instance.count"))
        .or(1);
  }

  /**
   * Connectors are keyed by distinct tier name, so several topics on the same cluster share one
   * connector and one ZooKeeper client.
   */
  private Collection<ConsumerWrapper> createConnectors() {
    final Set<String> clusters = topics.stream()
        .map(LargeMessageTopic::getTier)
        .map(TopicSizeTier::getName)
        .collect(Collectors.toSet());

    final List<ConsumerWrapper> connectors = new ArrayList<>(clusters.size());
    // Written into the shared properties before they are copied, so every cluster's connector uses
    // the same offsets storage ("zookeeper" unless configured).
    setProperty("offsets.storage", config.getOptionalString("kafka.offsets.storage").or("zookeeper"));
    final List<ConsumerConnector> createdConnectors = new ArrayList<>(clusters.size());
    final List<ZkClient> createdZkClients = new ArrayList<>(clusters.size());
    try {
      for (String cluster : clusters) {
        final String connect = clusterConfigLoader.zookeeperConnect(cluster);
        // The copy keeps the per-cluster zookeeper.connect and fetch size out of the shared
        // properties, so one cluster's values never leak into the next.
        final Properties props =  (Properties) consumerProps.props().clone();
        applyMaxFetchBytes(props, cluster);
        props.setProperty("zookeeper.connect", connect);
        final ConsumerConnector connector = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
        // Each resource is recorded as soon as it exists, so a failure on a later step or cluster
        // still lets the cleanup below release it.
        createdConnectors.add(connector);
        final ZkClient zkClient = KafkaMetadataClient.createZkClient(connect);
        createdZkClients.add(zkClient);
        connectors.add(new ConsumerWrapper(connector, config, zkClient, getGroupId(), cluster));
      }
    } catch (RuntimeException | Error e) {
      for (ConsumerConnector created : createdConnectors) {
        try {
          created.shutdown();
        } catch (RuntimeException suppressed) {
          e.addSuppressed(suppressed);
        }
      }
      for (ZkClient created : createdZkClients) {
        try {
          created.close();
        } catch (RuntimeException suppressed) {
          e.addSuppressed(suppressed);
        }
      }
      throw e;
    }
    return connectors;
  }

  /**
   * The provider returns the same handler instance each time, so every consumer thread shares this
   * one handler.
   */
  public <T> MultiClusterConsumer<T> withHandler(final MessageHandler<T> handler) {
    return build(() -> handler);
  }

  public <T> MultiClusterConsumer<T> build(Provider<? extends MessageHandler<T>> handlerProvider) {
    // Validation runs first, so an empty topic list fails before any cluster connection is opened.
    validateTopics();
    final Collection<ConsumerWrapper> clusters = createConnectors();
    return new MultiClusterConsumer<T>(clusters, config, handlerProvider, strategy, topics,
        getConsumerInstanceCount(),
        consumerThreads.or(config.getOptionalInt("kafka.consumer.consumer.threads").or(1)), consumerProps.getProperty("group.id"));
  }

  private void validateTopics() {
    Preconditions.checkArgument(!topics.isEmpty(), "topics must be provided and non-empty. Got %s", topics);
  }

  /**
   * An explicitly set fetch.message.max.bytes always wins. Otherwise the broker's
   * message.max.bytes, when the broker sets it, is copied in as the consumer's fetch limit.
   */
  private void applyMaxFetchBytes(Properties props, String cluster) {
    if (!props.containsKey("fetch.message.max.bytes")) {  // Override not present, check if we can use server's config
      final Properties serverProps = clusterConfigLoader.serverProperties(cluster);
      if (serverProps.containsKey("message.max.bytes")) {  // Broker has overriden default message.max.bytes config
        LOG.warn(String.format("setting fetch.message.max.bytes to %s from server config's message.max.bytes setting",
            serverProps.get("message.max.bytes")));
        props.setProperty("fetch.message.max.bytes", clusterConfigLoader.serverProperties(cluster).getProperty("message.max.bytes"));
      }
    }
  }

  static class ClusterTopic implements LargeMessageTopic {

    private final String name;
    private final TopicSizeTier tier;

    /**
     * The cluster name is turned into a TopicSizeTier, and createConnectors later reads the
     * cluster back as getTier().getName().
     */
    ClusterTopic(String name, String clusterName) {
      this.name = name;
      this.tier = TopicSizeTier.fromName(clusterName);
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public TopicSizeTier getTier() {
      return tier;
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
          .add("name", name)
          .add("cluster", tier)
          .toString();
    }
  }
}
