/*
 * Builder contract for sharded-key scans. It sets options plus a limit, a scanner cap and a
 * prefetch executor, then yields opened scanners, merged ScanResult rows or the raw per-part Scan
 * objects.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;

public interface ScanBuilder2<T extends ShardedRowKey<T>, V extends ScanBuilder2<T, V>>
    extends ScanOptions<T, V>
{
  V setLimit(Integer limit);

  V setScanExecutor(ExecutorService scanExecutor);

  ParallelScanBuilder<T, ?> copyWithExecutor(ExecutorService es);

  ResultScanner openScanner() throws IOException;

  CloseableIterable<ScanResult<T>> scanRows() throws IOException;

  List<Scan> getScans() throws IOException;

  V setMaxScanners(Integer integer);
}
