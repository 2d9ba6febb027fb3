/*
 * Holds a table name, a base scan and per-part key ranges. Start key k pairs with stop key k,
 * since buildRanges adds both in step, and the lists are kept as passed.
 */
package com.hubspot.content;

import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Scan;

public class ScanRangeSpec {
  private final List<byte[]> startKeys;
  private final List<byte[]> stopKeys;
  private final Scan scan;
  private final String tableName;

  public ScanRangeSpec(String tableName, Scan scan, List<byte[]> startKeys, List<byte[]> stopKeys) {
    this.tableName = tableName;
    this.scan = scan;
    this.stopKeys = stopKeys;
    this.startKeys = startKeys;
  }

  public List<byte[]> getStartKeys() {
    return startKeys;
  }

  public List<byte[]> getStopKeys() {
    return stopKeys;
  }

  public Scan getScan() {
    return scan;
  }

  public String getTableName() {
    return tableName;
  }
}
