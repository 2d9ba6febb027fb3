package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;

import java.util.Comparator;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

/**
 * Merges the scanners of the shards of a sharded table into one result stream in key order
 * (descending when reversed), cut at limit rows. Closing the result closes every scanner.
 */
class ShardedScans {
  private ShardedScans() {}

  /**
   * Each row is read into a new key of startRow's type, and rows merge in the order of their keys.
   */
  static <T extends ShardedRowKey<T>> CloseableIterable<ScanResult<T>> scanShardedRows(List<ResultScanner> scanners, int limit, final T startRow, boolean reversed) {
    List<CloseableIterable<ScanResult<T>>> shards = Lists.newArrayListWithCapacity(scanners.size());
    for (ResultScanner scanner : scanners) {
      shards.add(CloseableIterables.transform(scanner, (Result result) -> new ScanResult<>(readKey(newKey(startRow), result), result)));
    }
    Comparator<ScanResult<T>> comparator = ScanResult::compareKeys;
    return merge(shards, limit, reversed ? comparator.reversed() : comparator);
  }

  /**
   * Rows merge by their bytes from offset on, so a leading shard prefix of offset bytes plays no part.
   */
  static CloseableIterable<Result> scanByOffset(List<ResultScanner> scanners, int limit, final int offset, boolean reversed) {
    Comparator<Result> comparator = (a, b) -> Bytes.compareTo(
        a.getRow(), offset, a.getRow().length - offset,
        b.getRow(), offset, b.getRow().length - offset);
    return merge(scanners, limit, reversed ? comparator.reversed() : comparator);
  }

  /**
   * Rows merge in the order of their keys; the two given keys are reused to read the rows being
   * compared.
   */
  static <T extends ShardedRowKey<T>> CloseableIterable<Result> scanSharded(List<ResultScanner> scanners, int limit, final T minKey, final T maxKey, boolean reversed) {
    Comparator<Result> comparator = (a, b) -> readKey(minKey, a).compareTo(readKey(maxKey, b));
    return merge(scanners, limit, reversed ? comparator.reversed() : comparator);
  }

  private static <R, C extends Iterable<? extends R> & java.io.Closeable> CloseableIterable<R> merge(List<C> shards, int limit, Comparator<R> comparator) {
    return CloseableIterables.limit(MergeIterables.mergeAll(shards, comparator), limit);
  }

  @SuppressWarnings("unchecked")
  private static <T extends ShardedRowKey<T>> T newKey(T template) {
    try {
      return (T) template.getClass().newInstance();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static <T extends ShardedRowKey<T>> T readKey(T key, Result result) {
    key.setByteString(ByteString.copyFrom(result.getRow()));
    return key;
  }
}
