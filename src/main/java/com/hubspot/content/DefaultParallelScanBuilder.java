/*
 * Reads several shard scanners concurrently and merges their rows, in arrival order, into one
 * ResultScanner. mergeScanners submits one producer task per scanner to the executor. All tasks
 * feed one bounded queue that MergedResultScanner drains, and they share a stop latch and a
 * failure slot with it.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.Queues;
import com.google.common.util.concurrent.Atomics;
import com.google.inject.Provider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Table;

class DefaultParallelScanBuilder<T extends ShardedRowKey<T>> extends
    AbstractScanBuilder<T, DefaultParallelScanBuilder<T>> implements ParallelScanBuilder<T, DefaultParallelScanBuilder<T>> {

  protected ExecutorService executorService;

  protected int bufferSize = 1000;
  protected int scannerCount = 1;

  DefaultParallelScanBuilder(Provider<Table> tableProvider, ExecutorService executorService) {
    super(tableProvider);
    this.executorService = executorService;
  }

  public DefaultParallelScanBuilder<T> withBufferSize(int bufferSize) {
    this.bufferSize = bufferSize;
    return this;
  }

  public DefaultParallelScanBuilder<T> withScannerCount(int scannerCount) {
    this.scannerCount = scannerCount;
    return this;
  }

  @Override
  public ResultScanner openMergedScanner() throws IOException {
    List<ResultScanner> scanners = selectScanners();
    return mergeScanners(bufferSize, executorService, scanners);
  }

  @VisibleForTesting
  static ResultScanner mergeScanners(int bufferSize, ExecutorService executorService, List<ResultScanner> scanners)
    throws IOException
  {
    // countDown is the shared stop signal: it is counted down when a producer fails, and producers
    // quit once it reaches zero. remaining holds one count per scanner; with no scanners it starts
    // at zero, so the merged scanner returns null at once.
    CountDownLatch countDown = new CountDownLatch(1);
    CountDownLatch remaining = new CountDownLatch(scanners.size());

    // bufferSize bounds how many rows can wait unread, and put blocks producers while the queue is
    // full. ArrayBlockingQueue rejects a capacity below 1.
    final ArrayBlockingQueue<Optional<Result>> queue = Queues.newArrayBlockingQueue(bufferSize);
    final AtomicReference<Throwable> failure = Atomics.newReference();

    for (final ResultScanner scanner : scanners) {
      executorService.submit(() -> {
        try {
          Iterator<Result> iterator = scanner.iterator();
          while (iterator.hasNext()) {
            Result next = iterator.next();
            // A null row ends this producer early, and the finally block still sends its end
            // marker.
            if (countDown.getCount() == 0 || next == null) {
              return;
            } else {
              queue.put(Optional.of(next));
            }
            if (countDown.getCount() == 0) {
              return;
            }
          }
        } catch (Throwable t) {
          // Only the last failure set is kept. Counting down the stop latch makes the consumer
          // stop reading and rethrow it.
          failure.set(t);
          countDown.countDown();
        } finally {
          // An absent entry tells the consumer that this scanner has finished.
          try {
            queue.put(Optional.<Result>absent());
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      });
    }

    return new MergedResultScanner(remaining, countDown, queue, scanners, failure);
  }

  @Override
  public DefaultParallelScanBuilder<T> setScannerCount(final int size) {
    return withScannerCount(size);
  }

  @Override
  public DefaultParallelScanBuilder<T> setBufferSize(final int size) {
    return withBufferSize(size);
  }
}
