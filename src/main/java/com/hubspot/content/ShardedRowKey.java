package com.hubspot.content;

/**
 * A row key of a sharded HBase table: one part per shard. Scan results merge across shards in the
 * order of their keys, so keys compare with keys of the same type.
 */
public interface ShardedRowKey<T extends ShardedRowKey<T>> extends Partitioned<T> {
}
