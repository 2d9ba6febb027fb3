/*
 * Serves increments against one fixed table by forwarding to a BatchingIncrementer built with a
 * cache that has no size limit, the given batch size and five lock stripes.
 */
package com.hubspot.content;

import com.google.seventeen.common.cache.CacheBuilder;

import org.apache.hadoop.cdh5.hbase.client.Table;

public class TableBatchingIncrementer implements BatchIncrementer {

  private final BatchIncrementer delegate;

  /**
   * Each remote increment reserves incrementBatchSize ids, which are then handed out locally until
   * used.
   */
  public TableBatchingIncrementer(Table localTable, int incrementBatchSize) {
    this.delegate = new BatchingIncrementer(CacheBuilder.newBuilder().build(),
                                            () -> localTable,
                                            FixedValue.of(incrementBatchSize),
                                            FixedValue.of(5));
  }

  @Override
  public long increment(byte[] row, byte[] family, byte[] qualifier) {
    return delegate.increment(row, family, qualifier);
  }
}
