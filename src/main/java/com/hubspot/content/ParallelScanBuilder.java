/*
 * Scan builder that also sets a merge buffer size and a scanner count, and opens one merged
 * concurrent scanner.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.ResultScanner;

public interface ParallelScanBuilder<T extends ShardedRowKey<T>, V extends ParallelScanBuilder<T, V>> extends ScanBuilder2<T, V> {
  V setBufferSize(int size);
  V setScannerCount(int size);
  ResultScanner openMergedScanner() throws IOException;
}
