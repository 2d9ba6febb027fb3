package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.client.Scan;

/**
 * Settings shared by the sharded scan builders: V is the concrete builder type that the setters
 * return.
 */
public interface ScanOptions<T extends ShardedRowKey<T>, V extends ScanOptions<T, V>> {
  /**
   * The template scan; each shard scans a copy of it.
   */
  V setScan(Scan scan);

  V setStartRow(T startRow);

  V setStopRow(T stopRow);

  V setReversed(boolean reversed);

  /**
   * A flagged scan starts one key past startRow, so startRow itself is left out.
   */
  V setFlagged(boolean flagged);
}
