/*
 * Publishes lag and ownership metrics for one consumer group across every cluster its consumers
 * connect to. Each call to run asks MultiClusterConsumer for the head offset, committed offset and
 * owner of every partition. It folds them into a maximum lag, a total lag, an unowned count, an
 * owner list and an age taken from the local OffsetTracker. The results go into atomics and
 * references that the constructor registered as gauges, while three further gauges compute their
 * values on read from the OffsetTracker and the shared stream state. The constructor must finish
 * before run is called, since it wires up every metric the refresh writes into.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.SortedSetMultimap;
import com.google.common.collect.TreeMultimap;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Timer;
import com.yammer.metrics.core.TimerContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitors the kafka offsets of a consumer group. Will do a couple things:
 * 1) log the delta of every partition's offset
 * 2) report the largest and the total delta of the offsets
 * 3) report the partition owners and the number of unowned partitions
 */
public class ConsumerMonitor implements Runnable {
  private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerMonitor.class);

  /**
   * Formats millisecond ages for the uncompleted-age gauge and for the ages written into the
   * per-partition status lines, including those built by the static nested gauge.
   */
  private static final MetricFormatter ageFormatter = MetricFormatter.forTimeUnit(TimeUnit.MILLISECONDS);

  /**
   * Registered in the default Yammer registry; it times each remote offset collection in
   * fetchOffsets.
   */
  private final Timer offsetTimer = Metrics.defaultRegistry().newTimer(ConsumerMonitor.class, "offsetInfo");
  private final Collection<ConsumerWrapper> consumers;
  private final OffsetTracker offsetTracker;
  private final List<LargeMessageTopic> topicConfigs;
  private final String groupName;
  /**
   * Holds the last owners metric built by refreshMetrics; the supplier registered in the
   * constructor reads it at report time, so it yields null until the first refresh completes.
   */
  private final AtomicReference<RodanReporter.RodanMetric> ownersHealth;
  /**
   * These four counters are obtained from the metrics registry by name in the constructor and
   * overwritten on each refresh; no other method writes them.
   */
  private final AtomicInteger numPartitions;
  private final AtomicInteger unownedPartitions;
  /**
   * Same pattern as ownersHealth, for the maximum lag and the per-partition status text.
   */
  private final AtomicReference<RodanReporter.RodanMetric> maxDeltaHealth;
  private final AtomicLong totalDelta;
  private final AtomicLong oldestUncommittedAge;

  public ConsumerMonitor(Collection<ConsumerWrapper> consumers,
                         OffsetTracker offsetTracker,
                         AtomicReference<StreamState> streamState,
                         List<LargeMessageTopic> topicConfigs,
                         String groupName,
                         HubMetricsRegistry metrics) {
    this.consumers = consumers;
    this.offsetTracker = offsetTracker;
    this.topicConfigs = topicConfigs;
    this.groupName = groupName;

    this.ownersHealth = new AtomicReference<>();
    metrics.addDataGauge("kafka owners", ownersHealth::get);

    this.numPartitions = metrics.getAtomicInteger("kafka num partitions");
    this.unownedPartitions = metrics.getAtomicInteger("kafka unowned partitions");

    this.maxDeltaHealth = new AtomicReference<>();
    metrics.addDataGauge("kafka max delta", maxDeltaHealth::get);

    this.totalDelta = metrics.getAtomicLong("kafka total delta");

    this.oldestUncommittedAge = metrics.getAtomicLong("kafka oldest uncommitted age", MetricFormatter.forTimeUnit(TimeUnit.MILLISECONDS));


    // Unlike the metrics above, these gauges compute their value each time they are read rather
    // than when refreshMetrics runs.
    metrics.addGauge("kafka uncompleted message max age", ageFormatter, new UncompletedMaxAgeGauge(offsetTracker));
    metrics.addDataGauge("kafka uncompleted message count", new UncompletedCountGauge(offsetTracker));
    metrics.addDataGauge("kafka stream state", new StreamStateGauge(streamState));
  }


  @Override
  public void run() {
    // No exception leaves run: StopException is dropped without a log line, and any other
    // Throwable, Errors included, is logged. Most metrics are assigned only after the loop in
    // refreshMetrics, so a failure partway through leaves their previous values in place.
    try {
      refreshMetrics();
    } catch (StopException ignore) {
    } catch (Throwable t) {
      LOGGER.error("Uncaught error in consumer monitor thread.", t);
    }
  }

  private void refreshMetrics() {
    // Sorted by ClusterTopicPartition, so the status text lists partitions in that order.
    SortedMap<ClusterTopicPartition, PartitionOffsetState> offsets = fetchOffsets();

    // TreeMultimap keeps owners sorted, and each owner's partitions sorted and free of duplicates.
    SortedSetMultimap<String, ClusterTopicPartition> ownerMappings = TreeMultimap.create();
    // The tracker's live concurrent map, not a snapshot; entries may be added while this loop
    // reads it.
    final Map<ClusterTopicPartition, PartitionOffsets> localOffsets = offsetTracker.getPartitionOffsets();

    // Set before the loop, so it is the one count already updated if the loop fails.
    numPartitions.set(offsets.size());
    StringBuilder offsetInfoMessage = new StringBuilder();
    long maxDelta = 0;
    long sumDelta = 0;
    int unowned = 0;
    long oldestAge = 0;

    for (Map.Entry<ClusterTopicPartition, PartitionOffsetState> entry : offsets.entrySet()) {
      final PartitionOffsetState partition = entry.getValue();
      final ClusterTopicPartition clusterTopicPartition = entry.getKey();

      // A committed offset of -1 is the not-found default of PartitionOffsetState, so lag stays 0.
      // Otherwise lag is head minus committed: head 1500 and committed 1200 give 300.
      long delta = 0;
      if (partition.committedOffset >= 0) {
        delta = partition.headOffset - partition.committedOffset;
        LOGGER.debug("Group {} partition {}-{}, Max offset: {}, Current offset: {}, Delta: {}",
                groupName,
                clusterTopicPartition.getTopic(),
                clusterTopicPartition.getPartition(),
                partition.headOffset,
                partition.committedOffset,
                delta);
      } else {
        LOGGER.debug("Offset for group {} partition {}-{} not found, setting delta to 0",
                groupName,
                clusterTopicPartition.getTopic(),
                clusterTopicPartition.getPartition());
      }

      // Only lagging partitions owned by one of this process's consumers feed the age metric. The
      // value used is the time since the last local commit: a last commit at 10000 ms and a
      // current time of 25000 ms give 15000.
      if (delta > 0 && hasConsumer(partition)) {
        oldestAge = Math.max(oldestAge, oldestLeaseAge(clusterTopicPartition, localOffsets));
      }

      // Both accumulators start at 0, so with no partitions the reported max and total lag are 0.
      maxDelta = Math.max(delta, maxDelta);
      sumDelta += delta;
      // An absent or empty owner counts as unowned; every other owner gets the partition added
      // under its name.
      if (Strings.isNullOrEmpty(partition.owner.orNull())) {
        unowned++;
      } else {
        ownerMappings.put(partition.owner.get(), entry.getKey());
      }

      // Passes absent when the tracker has never seen this partition, which leaves the local
      // fields out of its line.
      appendPartitionInfo(offsetInfoMessage, entry.getKey(), entry.getValue(), Optional.fromNullable(localOffsets.get(entry.getKey())));
    }

    totalDelta.set(sumDelta);
    unownedPartitions.set(unowned);
    oldestUncommittedAge.set(oldestAge);

    maxDeltaHealth.set(RodanReporter.RodanMetric.builder()
            .setName("kafka max delta")
            .setValue(maxDelta)
            .setMessage(offsetInfoMessage.toString())
            .build());

    // The value is the number of owner-partition pairs, that is, owned partitions, not distinct
    // owners: owner a with p0 and p1 plus owner b with p2 gives 3.
    ownersHealth.set(RodanReporter.RodanMetric.builder()
            .setName("kafka owners")
            .setValue(ownerMappings.size())
            .setMessage(ownersSummary(ownerMappings))
            .build());
  }


  /**
   * Writes one line per owner in sorted order: the owner name, a dash, then that owner's sorted
   * partitions.
   */
  private String ownersSummary(SortedSetMultimap<String, ClusterTopicPartition> owners) {
    if (owners == null) return null;
    StringBuilder sb = new StringBuilder();
    for (String owner : owners.keySet()) {
      sb.append(owner).append(" - ").append(owners.get(owner)).append("\n");
    }
    return sb.toString();
  }

  private void appendPartitionInfo(StringBuilder offsetInfoMessage,
                                   ClusterTopicPartition clusterTopicPartition,
                                   PartitionOffsetState offset,
                                   Optional<PartitionOffsets> localOffset) {
    // Lag is recomputed with the same rule as refreshMetrics, so an unknown committed offset shows
    // 0.
    offsetInfoMessage.append(clusterTopicPartition.getClusterName())
            .append(" - ")
            .append(clusterTopicPartition.getTopic())
            .append(" - ")
            .append(clusterTopicPartition.getPartition())
            .append(": ")
            .append("head=")
            .append(offset.headOffset)
            .append(", delta=")
            .append(offset.committedOffset >= 0 ? offset.headOffset - offset.committedOffset : 0)
            .append("', owner=")
            .append(offset.owner.or("unowned"))
            .append(", self=")
            .append(hasConsumer(offset));
    // The tracker only holds partitions this process has leased, completed, committed or queried,
    // so other partitions get no local fields. An absent lease age prints as 0.
    if (localOffset.isPresent()) {
      offsetInfoMessage.append(", uncompleted=")
              .append(localOffset.get().leasedCount())
              .append(", uncompletedMaxAge='")
              .append(ageFormatter.formatNumber(localOffset.get().oldestLeaseAge().or(0L)))
              .append("', completedUncommittedCount=")
              .append(localOffset.get().completedUncommittedCount());
    }
    offsetInfoMessage.append("\n");
  }

  private boolean hasConsumer(PartitionOffsetState offset) {
    // True when any wrapped connector's consumer id occurs inside the owner string; an absent
    // owner is checked as an empty string.
    return consumers.stream().anyMatch(c -> c.ownsConsumer(offset.owner.or("")));
  }

  private SortedMap<ClusterTopicPartition, PartitionOffsetState> fetchOffsets() {
    // The timer measures only the remote collection, not the metric computation that follows.
    final TimerContext offsetInfo = offsetTimer.time();
    SortedMap<ClusterTopicPartition, PartitionOffsetState> result = MultiClusterConsumer.collectPartitionInfo(consumers, groupName, topicConfigs);
    offsetInfo.stop();
    return result;
  }

  /**
   * Per-partition result of fetchOffsets. A -1 in either offset, or an absent owner, means that
   * value was not found, and refreshMetrics treats a negative committed offset as zero lag.
   */
  public static class PartitionOffsetState {
    Optional<String> owner = Optional.absent();
    long headOffset = -1;
    long committedOffset = -1;
  }

  static class StopException extends RuntimeException {

  }

  /**
   * Reports the largest oldest-lease age over all tracked partitions, or 0 when nothing is leased.
   */
  static class UncompletedMaxAgeGauge extends Gauge<Long> {

    private final OffsetTracker offsetTracker;

    private UncompletedMaxAgeGauge(OffsetTracker offsetTracker) {
      this.offsetTracker = offsetTracker;
    }

    @Override
    public Long value() {
      return offsetTracker.maxUncompletedAge();
    }
  }


  /**
   * Rebuilds the whole metric on every read: total leased messages as the value, and one line per
   * tracked partition as the message.
   */
  static class UncompletedCountGauge extends Gauge<RodanReporter.RodanMetric> {

    private final OffsetTracker offsetTracker;

    private UncompletedCountGauge(OffsetTracker offsetTracker) {
      this.offsetTracker = offsetTracker;
    }

    public RodanReporter.RodanMetric buildHealth() {
      int total = 0;
      StringBuilder builder = new StringBuilder();
      builder.append("Local offset information:\n");
      // Copied into a TreeMap because the tracker's map has no order; this sorts the output lines
      // by partition.
      SortedMap<ClusterTopicPartition, PartitionOffsets> partitions = new TreeMap<>();
      for (Map.Entry<ClusterTopicPartition, PartitionOffsets> entry : offsetTracker.getPartitionOffsets().entrySet()) {
        // The value sums leased counts: partitions with 2 and 5 leased give 7.
        total += entry.getValue().leasedCount();
        partitions.put(entry.getKey(), entry.getValue());
      }
      for (Map.Entry<ClusterTopicPartition, PartitionOffsets> entry : partitions.entrySet()) {
        appendPartition(builder, entry.getKey(), entry.getValue());
      }
      return RodanReporter.RodanMetric.builder()
              .setName("kafka uncompleted message count")
              .setValue(total)
              .setMessage(builder.toString())
              .build();
    }

    private void appendPartition(StringBuilder builder, ClusterTopicPartition partitionId, PartitionOffsets offset) {
      // An absent lease age is printed as 0.
      builder.append("partitionId: ")
              .append(partitionId)
              .append(", uncompletedCount=")
              .append(offset.leasedCount())
              .append(", uncompletedAge='")
              .append(ageFormatter.formatNumber(offset.oldestLeaseAge().or(0L)))
              .append("', completedUncommittedCount=")
              .append(offset.completedUncommittedCount())
              .append("\n");
    }

    @Override
    public RodanReporter.RodanMetric value() {
      return buildHealth();
    }
  }

  /**
   * Time since the partition was last committed locally, or 0 if it is unknown or never committed.
   */
  private long oldestLeaseAge(ClusterTopicPartition clusterTopicPartition, Map<ClusterTopicPartition, PartitionOffsets> localOffsets) {
    // The age is taken against wall-clock System time, the same clock PartitionOffsets uses to
    // stamp lastCommitTime, so the two subtract consistently.
    PartitionOffsets partition = localOffsets.get(clusterTopicPartition);

    if (partition == null) {
      return 0L;
    }

    long lastCommit = partition.getLastCommitTime();
    if (lastCommit > 0) {
      return System.currentTimeMillis() - lastCommit;
    }
    return 0L;
  }

  static class StreamStateGauge extends Gauge<RodanReporter.RodanMetric> {

    private final AtomicReference<StreamState> streamState;

    private StreamStateGauge(AtomicReference<StreamState> streamState) {
      this.streamState = streamState;
    }

    public RodanReporter.RodanMetric buildHealth() {
      // Read on each report, so a state stored into the shared reference elsewhere shows up at the
      // next report; the code and the name both come from this single read.
      StreamState state = streamState.get();
      return RodanReporter.RodanMetric.builder()
              .setName("kafka stream state")
              .setValue(state.getCode())
              .setMessage(state.name())
              .build();
    }

    @Override
    public RodanReporter.RodanMetric value() {
      return buildHealth();
    }
  }

}
