/*
 * Runs one consumer group across several clusters, feeding all of their streams into a fixed set
 * of in-memory queues that handler threads drain in batches. consume() starts the following only
 * once: stream threads that fill the queues, one handler thread per queue, a fixed-delay offset
 * committer and a monitor that runs every 30 seconds. These parts share one OffsetTracker, the
 * StreamState reference and a ShutdownCoordinator. Each of those tasks is wrapped in
 * ShutdownOnCompletion and so is tied to the shutdown signal. run and consumeFor block on that
 * signal and rethrow any cause it carries. shutdown() then stops the executors, commits leftover
 * offsets and closes the cluster connections. Static helpers report head offsets, committed
 * offsets and owners per partition.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.util.concurrent.Atomics;
import com.google.inject.Provider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kafka.controller.LeaderIsrAndControllerEpoch;
import kafka.javaapi.consumer.SimpleConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiClusterConsumer<T> {

  private static final Logger LOG = LoggerFactory.getLogger(MultiClusterConsumer.class);

  private static final String OFFSET_COMMITTER_THREAD_NAME = "kafka-offset-committer";
  private static final String MONITOR_THREAD_NAME = "kafka-consumer-monitor";
  private static final String STREAM_HANDLER_THREAD_NAME = "kafka-stream-handler";
  private static final String CONSUMER_HANDLER_THREAD_NAME = "kafka-consumer-handler";

  private final Collection<ConsumerWrapper> clusters;
  private final ConfigSource config;
  private final int queueCapacity;
  private final int consumerThreads;
  private final String groupId;
  private final Provider<? extends MessageHandler<T>> handlerProvider;
  private final LargeMessageResolver strategy;
  private final List<LargeMessageTopic> topics;
  /**
   * Starts RUNNING and is set to SHUTDOWN once shutdown begins; stream handlers, the committer,
   * batch iterators and the monitor all receive this same reference.
   */
  private final AtomicReference<StreamState> state = Atomics.newReference(StreamState.RUNNING);
  private final ShutdownCoordinator shutdownSignal = new ShutdownCoordinator();
  /**
   * Set before topic verification, so a consume() call that fails verification still blocks any
   * later consume().
   */
  private final AtomicBoolean started = new AtomicBoolean(false);
  private final AtomicBoolean shutdownStarted = new AtomicBoolean(false);
  /**
   * The committer and the executors stay null until consume() runs; shutdownExecutor and the final
   * commit both skip null values.
   */
  private OffsetCommitter offsetCommitter;
  private ScheduledExecutorService offsetCommitExecutor;
  private ScheduledExecutorService monitorExecutor;
  private ExecutorService streamHandlerExecutor;
  private ExecutorService consumerExecutor;

  public MultiClusterConsumer(Collection<ConsumerWrapper> clusters, ConfigSource config,
                              Provider<? extends MessageHandler<T>> handlerProvider,
                              LargeMessageResolver strategy, List<LargeMessageTopic> topics,
                              int queueCapacity, int consumerThreads, String groupId) {
    this.clusters = clusters;
    this.config = config;
    this.handlerProvider = handlerProvider;
    this.strategy = strategy;
    this.topics = topics;
    this.queueCapacity = queueCapacity;
    this.consumerThreads = consumerThreads;
    this.groupId = groupId;
  }

  /**
   * Creates one bounded queue per consumer thread, each holding the configured buffer size: 3
   * threads give 3 queues. Each queue later gets exactly one handler thread.
   */
  private List<BlockingQueue<StreamMessage>> createQueues() {
    final ImmutableList.Builder<BlockingQueue<StreamMessage>> results = ImmutableList.builder();
    int bufferSize = config.getInt("hubspot.kafka.utils.consumer.buffer.size");
    for (int i = 0; i < consumerThreads; i++) {
      results.add(new ArrayBlockingQueue<StreamMessage>(bufferSize));
    }
    return results.build();
  }

  private void startStreamHandlers(List<BlockingQueue<StreamMessage>> queues, OffsetTracker tracker) {
    List<Runnable> allHandlers = new ArrayList<>();
    // Topics are grouped by tier name so each cluster creates streams only for the topics assigned
    // to it.
    Multimap<String, LargeMessageTopic> groupedByClustersTopics = Multimaps.index(topics, (topic) -> topic.getTier().getName());
    for (ConsumerWrapper cluster : clusters) {
      List<Runnable> handlers = cluster.createStreams(
          groupedByClustersTopics.get(cluster.getClusterName()), queueCapacity,
          queues, tracker, state);
      allHandlers.addAll(handlers);
    }
    // The pool gets one thread per stream handler, so each handler runs on its own thread. If no
    // handlers were created, a pool size of zero throws IllegalArgumentException.
    streamHandlerExecutor = Executors.newFixedThreadPool(allHandlers.size(), daemonThreadFactory(STREAM_HANDLER_THREAD_NAME));
    for (final Runnable handler : allHandlers) {
      streamHandlerExecutor.submit(new ShutdownOnCompletion(shutdownSignal, handler));
    }
  }

  private void startConsumerThreads(List<BlockingQueue<StreamMessage>> queues, final OffsetTracker tracker) {
    this.consumerExecutor = Executors.newFixedThreadPool(queues.size(), daemonThreadFactory(CONSUMER_HANDLER_THREAD_NAME));
    for (final BlockingQueue<StreamMessage> queue : queues) {
      // The provider is called once per queue, so each handler thread gets whatever instance the
      // provider returns for it.
      final MessageHandler<T> handler = handlerProvider.get();
      final Runnable consumer = () -> {
        try {
          handler.consume(createBatchIterator(handler, queue, tracker));
        } catch (Exception e) {
          // Checked exceptions from consume are rethrown unchecked, so they can leave the
          // Runnable.
          throw Throwables.propagate(e);
        }
      };
      this.consumerExecutor.submit(new ShutdownOnCompletion(shutdownSignal, consumer));
    }
  }

  public void run() {
    consume();
    awaitShutdown();
  }

  /**
   * Any TimeoutException comes from awaitShutdownFor, and the consumer is still shut down before
   * it reaches the caller.
   */
  public void consumeFor(long duration, TimeUnit timeUnit) throws TimeoutException {
    consume();
    awaitShutdownFor(duration, timeUnit);
  }

  public void triggerShutdown() {
    shutdownSignal.triggerShutdown();
  }

  public void consume() {
    // Order matters: topics are checked before any thread starts, and the queues exist before both
    // their producers and their consumers.
    if (started.compareAndSet(false, true)) {
      verifyTopicsExist();
      final OffsetTracker tracker = new OffsetTracker();
      final List<BlockingQueue<StreamMessage>> queues = createQueues();
      startStreamHandlers(queues, tracker);
      startConsumerThreads(queues, tracker);
      startOffsetCommitter(tracker);
      startConsumerMonitor(tracker);
    } else {
      throw new IllegalStateException("Trying to start up the consumer multiple times.");
    }
  }

  /**
   * Checks every configured topic against every cluster and logs each missing pair before failing,
   * so one run reports all gaps at once.
   */
  private void verifyTopicsExist() {
    boolean allGood = true;
    for (ConsumerWrapper cluster : clusters) {
      for (LargeMessageTopic topic : topics) {
        if (!cluster.hasTopic(topic.getName())) {
          allGood = false;
          LOG.error(String.format("Topic \"%s\" does not exist on cluster %s!", topic,
              cluster.getClusterName()));
        }
      }
    }
    if (!allGood) {
      throw new IllegalArgumentException("All topics do not exist on all clusters!  See log for specifics.");
    }
  }

  private void startConsumerMonitor(OffsetTracker tracker) {
    final ConsumerMonitor monitor = new ConsumerMonitor(clusters, tracker, state, topics, groupId, HubMetricsRegistry.getInstance());
    monitorExecutor = Executors.newSingleThreadScheduledExecutor(daemonThreadFactory(MONITOR_THREAD_NAME));
    // The first monitor run happens 30 seconds after start, then every 30 seconds at a fixed rate.
    monitorExecutor.scheduleAtFixedRate(new ShutdownOnCompletion(shutdownSignal, monitor), 30, 30, TimeUnit.SECONDS);
  }

  /**
   * Keeps partitions whose owner string contains this host's name as a substring. Partitions with
   * no owner are left out.
   */
  public Set<ClusterTopicPartition> getLocalTopics() {
    try {
      final String localhost = InetAddress.getLocalHost().getHostName();
      return collectPartitionInfo(clusters, groupId, topics)
          .entrySet()
          .stream()
          .filter(entry -> {
            final ConsumerMonitor.PartitionOffsetState state = entry.getValue();
            return state.owner.isPresent() && state.owner.get().contains(localhost);
          })
          .map(Map.Entry::getKey)
          .collect(Collectors.toSet());
    } catch (UnknownHostException e) {
      throw new RuntimeException("Can't get local host.", e);
    }
  }

  /**
   * Walks partitions 0 to count-1 of every topic on every cluster: a topic with 4 partitions gives
   * entries 0 to 3. The TreeMap returns them in ClusterTopicPartition order.
   */
  static SortedMap<ClusterTopicPartition, ConsumerMonitor.PartitionOffsetState> collectPartitionInfo(
      Collection<ConsumerWrapper> clusters, String groupId, List<LargeMessageTopic> topics) {

    final SortedMap<ClusterTopicPartition, ConsumerMonitor.PartitionOffsetState> result = new TreeMap<>();
    for (ConsumerWrapper cluster : clusters) {
      final KafkaMetadataClient topicMetadata = cluster.getTopicMetadata();
      final ZkOffsetManager offsetStore = cluster.getOffsetStore();
      for (LargeMessageTopic largeMessageTopic : topics) {
        int nPartitions = topicMetadata.getPartitionCount(largeMessageTopic.getName());
        for (int partition = 0; partition < nPartitions; partition++) {
          result.put(new ClusterTopicPartition(largeMessageTopic.getName(), cluster.getClusterName(), partition),
              buildPartitionInfo(topicMetadata, offsetStore, groupId, largeMessageTopic.getName(), partition));
        }
      }
    }
    return result;
  }

  private static ConsumerMonitor.PartitionOffsetState buildPartitionInfo(KafkaMetadataClient topicMetadata,
                                                            ZkOffsetManager offsetStore,
                                                            String groupId, String topic,
                                                            int partition) {
    final ConsumerMonitor.PartitionOffsetState partitionState = new ConsumerMonitor.PartitionOffsetState();
    partitionState.headOffset = fetchOffsetFromLeader(topicMetadata, topic, partition);

    // When nothing has been committed yet, committedOffset keeps the default value of the new
    // state object.
    final Optional<Long> committedOffset = offsetStore.fetchOffset(topic, partition);
    if (committedOffset.isPresent()) {
      partitionState.committedOffset = committedOffset.get();
    }

    partitionState.owner = topicMetadata.getOwner(groupId, topic, partition);
    return partitionState;
  }

  /**
   * Fetch the latest offset from the leader for the given partition.
   *
   * @return the offset, or -1 if there was any error.
   */
  private static long fetchOffsetFromLeader(KafkaMetadataClient topicMetadata, String
      topic, int partition) {
    Optional<LeaderIsrAndControllerEpoch> leaderOpt = topicMetadata.getLeaderIsrAndEpoch(topic, partition);
    if (!leaderOpt.isPresent()) return -1;
    int leader = leaderOpt.get().leaderAndIsr().leader();
    // A leader id of -1 is treated like a missing leader, and no broker is contacted.
    if (leader == -1) return -1;
    SimpleConsumer consumer = null;
    try {
      consumer = topicMetadata.createConsumer(topicMetadata.getBroker(leader));
      // Asks for one offset at the latest time and takes element 0. An empty answer raises
      // ArrayIndexOutOfBoundsException, which the catch turns into -1.
      return topicMetadata.fetchOffsets(consumer, topic, partition, KafkaMetadataClient.LATEST_TIME, 1)[0];
    } catch (NoSuchElementException e) {
      return -1;
    } catch (ArrayIndexOutOfBoundsException e) {
      return -1;
    } finally {
      // The temporary broker connection is closed on every path, including the early -1 returns
      // from the catches.
      if (consumer != null) consumer.close();
    }
  }

  /**
   * shutdown() runs in finally even when the signal carries a failure, so the failure is rethrown
   * only after cleanup. The interrupt flag is restored only after shutdown, so its
   * awaitTermination calls are not cut short at once.
   */
  public void awaitShutdown() {
    boolean interrupted = false;
    try {
      Optional<Throwable> shutdownHook = shutdownSignal.awaitShutdown();
      if (shutdownHook.isPresent()) {
        throw Throwables.propagate(shutdownHook.get());
      }
    } catch (InterruptedException e) {
      LOG.error("Interrupted while trying to get shutdown hook.");
      interrupted = true;
    } finally {
      try {
        shutdown();
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  /**
   * Works like awaitShutdown but waits at most the given duration. shutdown() runs in finally
   * whether the wait ends with a signal, a failure or a timeout.
   */
  public void awaitShutdownFor(long duration, TimeUnit timeUnit) throws TimeoutException {
    boolean interrupted = false;
    try {
      Optional<Throwable> shutdownHook = shutdownSignal.awaitShutdownWithTimeout(duration, timeUnit);
      if (shutdownHook.isPresent()) {
        throw Throwables.propagate(shutdownHook.get());
      }
    } catch (InterruptedException e) {
      LOG.error("Interrupted while trying to get shutdown hook.");
      interrupted = true;
    } finally {
      try {
        shutdown();
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  private void startOffsetCommitter(OffsetTracker tracker) {
    final long offsetCommitDelay = config.getLong("hubspot.kafka.utils.consumer.commit.interval.ms");
    offsetCommitter = new OffsetCommitter(clusters, tracker, config, state, shutdownSignal);
    offsetCommitExecutor = Executors.newSingleThreadScheduledExecutor(daemonThreadFactory(OFFSET_COMMITTER_THREAD_NAME));
    // Fixed delay, not fixed rate, so a slow commit pushes the next one back instead of letting
    // runs pile up.
    offsetCommitExecutor.scheduleWithFixedDelay(new ShutdownOnCompletion(shutdownSignal, offsetCommitter), offsetCommitDelay, offsetCommitDelay, TimeUnit.MILLISECONDS);
  }

  private BatchSource<T, Collection<T>> createBatchIterator(MessageHandler<T>
                                                                  handler, BlockingQueue<StreamMessage> queue, OffsetTracker tracker) {
    return new BatchIterator<>(tracker, queue, handler, shutdownSignal, state, strategy,
        config.getIntProperty("hubspot.kafka.utils.batch.iterator.size"),
        config.getLongProperty("hubspot.kafka.utils.batch.iterator.maxage.ms"),
        config.getIntProperty("hubspot.kafka.utils.batch.iterator.max.bytes"));
  }

  public void shutdown() {
    shutdown(60, TimeUnit.SECONDS);
  }

  public void shutdown(long duration, TimeUnit timeUnit) {
    // The signal is triggered even on repeat calls, so waiters wake up although the cleanup below
    // runs only once.
    shutdownSignal.triggerShutdown();

    if (!shutdownStarted.compareAndSet(false, true)) {
      LOG.warn("Consumer has already shut down.");
      return;
    }

    LOG.info("Shutting down...");
    state.set(StreamState.SHUTDOWN);
    // One deadline is shared by all executors, so time spent on earlier executors shortens the
    // wait for later ones.
    final long end = System.currentTimeMillis() + timeUnit.toMillis(duration);
    try {
      // Handler threads stop before the final commit, so offsets they tracked up to the end are
      // included in that commit.
      shutdownExecutor(monitorExecutor, end, MONITOR_THREAD_NAME);
      shutdownExecutor(consumerExecutor, end, CONSUMER_HANDLER_THREAD_NAME);
      shutdownExecutor(offsetCommitExecutor, end, OFFSET_COMMITTER_THREAD_NAME);

      if (offsetCommitter != null) {
        try {
          LOG.info("Committing any left over offsets before closing...");
          offsetCommitter.commitOffsets();
        } catch (Exception e) {
          LOG.error("Error while trying to commit final offsets!", e);
        }
      }
    } finally {
      LOG.info("Shutting down ConsumerConnectorWrapper...");
      // Runs in finally, so cluster connectors are closed even if stopping executors or the final
      // commit throws; one cluster's failure is logged and does not stop the others.
      for (ConsumerWrapper cluster : clusters) {
        try {
          cluster.shutdown();
        } catch (Throwable e) {
          LOG.error(String.format("Error trying to shutdown ConsumerConnectorWrapper for cluster %s!",
              cluster.getClusterName()), e);
        }
      }

      try {
        LOG.info("Waiting for stream handler to shutdown.");
        // Stream handler threads are awaited only after the connectors they read from have been
        // shut down.
        shutdownExecutor(streamHandlerExecutor, end, STREAM_HANDLER_THREAD_NAME);
      } catch (Exception e) {
        LOG.error("Failed to shutdown stream handler!", e);
      }
    }
  }

  /**
   * Asks for a graceful stop first, then forces one with shutdownNow, and gives each wait the time
   * left before the shared deadline.
   */
  private void shutdownExecutor(final ExecutorService executor, long endTime, String name) {
    LOG.info(String.format("Shutting down executor for '%s'...", name));
    if (executor == null) {
      return;
    }
    executor.shutdown();
    try {
      if (!executor.awaitTermination(remainingMillis(endTime), TimeUnit.MILLISECONDS)) {
        executor.shutdownNow();
        if (!executor.awaitTermination(remainingMillis(endTime), TimeUnit.MILLISECONDS)) {
          LOG.error(String.format("Executor for '%s' did not shutdown in time!", name));
        }
      }
    } catch (InterruptedException e) {
      LOG.error(String.format("Interrupted while shutting down executor for '%s'!", name), e);
      executor.shutdownNow();
    }
  }

  private static long remainingMillis(long end) {
    // Never returns less than 1000 ms. Once the deadline has passed, each remaining wait still
    // gets one second, so a full shutdown can run past the requested duration.
    return Math.max(end - System.currentTimeMillis(), 1000);
  }

  public static ConsumerBuilder builder(ConfigSource config,
                                        ClusterConfigLoader clusterConfigLoader) {
    return new ConsumerBuilder(config, clusterConfigLoader);
  }

  /**
   * Daemon threads do not keep the JVM alive once the main thread ends.
   */
  private static ThreadFactory daemonThreadFactory(final String name) {
    return ThreadFactories.newDaemonThreadFactory(name);
  }
}
