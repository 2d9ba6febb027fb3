/*
 * Pairs a row key with its HBase Result and orders results by that key alone.
 */
package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.client.Result;

public class ScanResult<T extends ShardedRowKey<T>> implements Comparable {
  private final T rowKey;
  private final Result result;

  ScanResult(T rowKey, Result result) {
    this.rowKey = rowKey;
    this.result = result;
  }

  public T getRowKey() {
    return rowKey;
  }

  public Result getResult() {
    return result;
  }

  public int compareKeys(ScanResult<T> o) {
    return this.rowKey.compareTo(o.rowKey);
  }

  @SuppressWarnings({"unchecked"})
  @Override
  public int compareTo(Object o) {
    // The raw Comparable accepts any Object, so passing anything but a ScanResult throws
    // ClassCastException.
    return compareKeys((ScanResult<T>) o);
  }
}
