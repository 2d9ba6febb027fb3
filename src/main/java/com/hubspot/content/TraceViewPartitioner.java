package com.hubspot.content;

import kafka.producer.DefaultPartitioner;
import kafka.utils.VerifiableProperties;

/**
 * Partitions on the wrapped key of a {@link TracedPartitionKey} and reports
 * the trace entry for it once the partition is known.
 */
public class TraceViewPartitioner extends DefaultPartitioner {

    public TraceViewPartitioner(VerifiableProperties properties) {
        super(properties);
    }

    @Override
    public int partition(Object key, int numPartitions) {
      if (key instanceof TracedPartitionKey) {
        TracedPartitionKey tpk = (TracedPartitionKey)key;
        // Hashes the inner key, so tracing never changes which partition a key lands on.
        final int partition = super.partition(tpk.getPartitionKey(), numPartitions);
        // Reported only once the partition is known, so the entry can include it.
        tpk.reportEntry(partition);
        return partition;
      } else {
        return super.partition(key, numPartitions);
      }
    }

}
