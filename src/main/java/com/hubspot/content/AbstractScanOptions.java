/*
 * Fluent setters gather the start and stop row keys, direction, a flag and the HBase Scan for a
 * sharded scan; each returns this cast to the self type V, so calls chain on the concrete options
 * class. The fields are protected so subclasses and builders read them directly.
 */
package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.client.Scan;

/**
 * Holds the scan options that the sharded scan builders read.
 */
abstract class AbstractScanOptions<T extends ShardedRowKey<T>, V extends ScanOptions<T, V>> implements ScanOptions<T, V> {
  protected Scan scan = new Scan();
  protected T startRow;
  protected T stopRow;
  protected boolean reversed = false;
  protected boolean flagged = false;

  @Override
  @SuppressWarnings("unchecked")
  public V setScan(Scan scan) {
    this.scan = scan;
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setStartRow(T startRow) {
    this.startRow = startRow;
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setStopRow(T stopRow) {
    this.stopRow = stopRow;
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setReversed(boolean reversed) {
    // The flag lands on the Scan held right now, so call setScan before setReversed, or a later
    // Scan will not carry it.
    this.reversed = reversed;
    scan.setReversed(reversed);
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setFlagged(boolean flagged) {
    this.flagged = flagged;
    return (V) this;
  }
}
