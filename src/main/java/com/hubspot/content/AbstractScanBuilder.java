/*
 * Turns scan options for a sharded row key into one HBase scan per key part and opens those scans.
 * selectScanners, getScans and DefaultJobScanBuilder.buildRanges walk the same part indexes and
 * derive each start row the same way. Opened scanners are plain table scanners or
 * EagerResultScanner prefetchers. ShardedScans then merges them into ScanResult rows or into one
 * ResultScanner, and copyWithExecutor hands the same state to a parallel builder.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.inject.Provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;

abstract class AbstractScanBuilder<T extends ShardedRowKey<T>, V extends ScanBuilder2<T, V>> extends AbstractScanOptions<T, V> implements ScanBuilder2<T, V> {
  protected final Provider<Table> tableProvider;
  protected ExecutorService scanExecutor = null;
  protected Integer limit;
  protected Integer maxScanners;

  AbstractScanBuilder(Provider<Table> tableProvider) {
    this.tableProvider = tableProvider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setLimit(Integer limit) {
    this.limit = limit;
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setMaxScanners(Integer maxScanners) {
    this.maxScanners = maxScanners;
    return (V) this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V setScanExecutor(ExecutorService scanExecutor) {
    this.scanExecutor = scanExecutor;
    return (V) this;
  }

  @VisibleForTesting
  List<ResultScanner> selectScanners() throws IOException {
    List<ResultScanner> scanners = new ArrayList<>(startRow.size());
    // Reversed scans start i at 1 - size, so for a key of 4 parts i runs from -3 through 3.
    int i = reversed ? (-startRow.size() + 1) : 0;
    int scannerCounter = 0;
    for (; i < startRow.size(); i++) {
      scannerCounter++;
      scanners.add(createScanner(i));
      // The cap is checked after each add, so a maxScanners of 2 yields exactly two scanners. A
      // cap of 0 or below never matches, so the loop runs uncapped.
      if (maxScanners != null && scannerCounter == maxScanners) {
        break;
      }
    }
    // The returned scanners come in random order, so callers must not rely on part order.
    Collections.shuffle(scanners);
    return scanners;
  }

  @VisibleForTesting
  ResultScanner createScanner(int i) throws IOException {
    // Each part gets its own copy of the base scan, so setting start and stop rows here leaves the
    // shared scan untouched.
    Scan effectiveScan = new Scan(scan);
    byte[] startRow = this.startRow.part(i).toByteString().toByteArray();
    // Flagged keys shift the start row with adjustKey, following the base scan's own direction
    // rather than the reversed field.
    if (flagged) {
      startRow = adjustKey(startRow, scan.isReversed());
    }
    effectiveScan.setStartRow(startRow);
    if (stopRow != null) {
      effectiveScan.setStopRow(stopRow.part(i).toByteString().toByteArray());
    }
    // Each branch takes a fresh table from the provider for every scanner. The eager path starts
    // fetching at once on scanExecutor.
    if (scanExecutor != null) {
      return new EagerResultScanner(effectiveScan, tableProvider.get(), scanExecutor, i);
    } else {
      return tableProvider.get().getScanner(effectiveScan);
    }
  }

  @Override
  public ParallelScanBuilder<T, ?> copyWithExecutor(java.util.concurrent.ExecutorService executorService) {
    // The copy shares the same scan and key objects instead of copying them, and scanExecutor is
    // not carried over.
    DefaultParallelScanBuilder<T> dup = new DefaultParallelScanBuilder<>(tableProvider, executorService);
    dup.scan = scan;
    dup.startRow = startRow;
    dup.stopRow = stopRow;
    dup.limit = limit;
    dup.reversed = reversed;
    dup.maxScanners = maxScanners;
    dup.flagged = flagged;
    return dup;
  }

  @Override
  public List<Scan> getScans() throws IOException {
    // Builds the same per-part scans as createScanner but opens nothing and ignores maxScanners.
    List<Scan> scans = new ArrayList<>(startRow.size());
    int i = reversed ? (-startRow.size() + 1) : 0;
    for (; i < startRow.size(); i++) {
      Scan effectiveScan = new Scan(scan);
      byte[] startRow = this.startRow.part(i).toByteString().toByteArray();
      if (flagged) {
        startRow = adjustKey(startRow, scan.isReversed());
      }
      effectiveScan.setStartRow(startRow);
      if (stopRow != null) {
        effectiveScan.setStopRow(stopRow.part(i).toByteString().toByteArray());
      }
      scans.add(effectiveScan);
    }
    return scans;
  }

  static class DefaultScanBuilder<T extends ShardedRowKey<T>> extends AbstractScanBuilder<T, DefaultScanBuilder<T>> {
    DefaultScanBuilder(Provider<Table> tableProvider) {
      super(tableProvider);
    }
  }

  @Override
  public CloseableIterable<ScanResult<T>> scanRows() throws IOException {
    return ShardedScans.scanShardedRows(selectScanners(), resolveLimit(), startRow, scan.isReversed());
  }

  /**
   * A null limit means no limit, expressed as Integer.MAX_VALUE.
   */
  private int resolveLimit() {
    return com.google.common.base.Objects.firstNonNull(limit, Integer.MAX_VALUE);
  }

  @Override
  @SuppressWarnings("unchecked")
  public ResultScanner openScanner() throws IOException {
    List<ResultScanner> scanners = selectScanners();
    final CloseableIterable<Result> sharded;
    // A default part of 0 or more selects the offset-based merge. Otherwise two blank key
    // instances are built reflectively for the sharded merge.
    if (startRow.defaultPart() > -1) {
      sharded = ShardedScans.scanByOffset(scanners, resolveLimit(), startRow.defaultPart(), scan.isReversed());
    } else {
      T minKey, maxKey;
      try {
        minKey = (T) startRow.getClass().newInstance();
        maxKey = (T) startRow.getClass().newInstance();
      } catch (Exception e) {
        // The scanners are already open at this point, so they are closed before the exception is
        // rethrown.
        for (ResultScanner scanner : scanners) {
          scanner.close();
        }
        throw new RuntimeException(e);
      }
      sharded = ShardedScans.scanSharded(scanners, resolveLimit(), minKey, maxKey, scan.isReversed());
    }
    return new IterableResultScanner(sharded);
  }

  static byte[] adjustKey(byte[] startRow, boolean reversed) {
    if (reversed) {
      return RowKeys2.previousKey(startRow);
    } else {
      return RowKeys.nextKey(startRow);
    }
  }
}
