/*
 * Keeps one PartitionOffsets per cluster, topic and partition and forwards lease, complete and
 * commit calls to it, creating the entry on first use by any call, lookups included. commit also
 * stores the committed offset in a per-partition gauge that is registered once in the default
 * Yammer registry. The live map is handed to readers such as ConsumerMonitor, and
 * maxUncompletedAge scans it for the oldest outstanding lease.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricsRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public class OffsetTracker {
  private final ConcurrentMap<ClusterTopicPartition, PartitionOffsets> offsets = new ConcurrentHashMap<>();
  private final ConcurrentMap<ClusterTopicPartition, Gauge<Long>> offsetGauges = new ConcurrentHashMap<>();
  private final MetricsRegistry registry;

  public OffsetTracker() {
    this.registry = Metrics.defaultRegistry();
  }

  public boolean tryLease(String topic, String clusterName, int partition, long offset) {
    return getOrCreate(topic, clusterName, partition).lease(offset);
  }

  public void complete(String topic, String clusterName, int partition, long offset) {
    getOrCreate(topic, clusterName, partition).complete(offset);
  }

  public void complete(MessageRecord messageRecord) {
    complete(messageRecord.getTopic(), messageRecord.getClusterName(),
        messageRecord.getPartition(), messageRecord.getOffset());
  }

  public void commit(String topic, String clusterName, int partition, long offset) {
    getOrCreate(topic, clusterName, partition).commit(offset);
    getOffsetGauge(topic, clusterName, partition).set(offset);
  }

  public Optional<Long> getLastCommitted(String topic, String clusterName, int partition) {
    return getOrCreate(topic, clusterName, partition).getCommitted();
  }

  public Map<ClusterTopicPartition, PartitionOffsets> getPartitionOffsets() {
    return offsets;
  }

  /**
   * putIfAbsent makes concurrent first callers share one instance; a fresh PartitionOffsets is
   * allocated on every call and discarded when one already exists.
   */
  private PartitionOffsets getOrCreate(String topic, String clusterName, int partition) {
    ClusterTopicPartition key = new ClusterTopicPartition(topic, clusterName, partition);
    PartitionOffsets offset = new PartitionOffsets(key);
    PartitionOffsets existingOffset = offsets.putIfAbsent(key, offset);
    return existingOffset == null ? offset : existingOffset;
  }

  private AtomicLong getOffsetGauge(String topic, String clusterName, int partition) {
    ClusterTopicPartition key = new ClusterTopicPartition(topic, clusterName, partition);
    // computeIfAbsent registers the gauge once per partition; later commits only update its
    // AtomicLong.
    Gauge<Long> gauge = offsetGauges.computeIfAbsent(key, (k) ->
        registry.newGauge(OffsetTracker.class, String.format("%s-%s-%s-offset", clusterName, topic, key),
            new OffsetGauge())
    );

    // The cast holds because this method is the only place values enter offsetGauges, and it
    // always creates an OffsetGauge.
    return ((OffsetGauge)gauge).offset;
  }

  public long maxUncompletedAge() {
    long result = 0;
    for (PartitionOffsets offset : offsets.values()) {
      // Partitions with nothing leased count as 0, so an empty tracker also gives 0.
      result = Math.max(result, offset.oldestLeaseAge().or(0L));
    }
    return result;
  }

  static class OffsetGauge extends Gauge<Long> {

    private final AtomicLong offset;

    private OffsetGauge() {
      this.offset = new AtomicLong();
    }

    @Override
    public Long value() {
      return offset.get();
    }
  }
}
