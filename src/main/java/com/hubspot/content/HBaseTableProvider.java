package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.client.Table;

/**
 * Hands out the HBase table that a store reads and writes.
 */
public interface HBaseTableProvider {
  Table getTable();
}
