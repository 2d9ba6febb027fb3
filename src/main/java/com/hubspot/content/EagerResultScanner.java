/*
 * Prefetches one shard's rows. The constructor submits a ScanTask that opens a table scanner,
 * reads batches and pushes rows into a bounded queue, which next() polls. The running flag is
 * shared by both sides: the task clears it when the scan ends or fails, close clears it to stop
 * the task, and next() keeps polling while it is set or rows remain. Task errors wait in scanError
 * until the queue is drained.
 */
package com.hubspot.content;

import com.google.common.collect.AbstractIterator;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scans a single shard on a background task and buffers its rows in a bounded queue
 * from which {@link #next()} reads.
 */
public class EagerResultScanner implements ResultScanner {
  private static final Logger LOG = LoggerFactory.getLogger(EagerResultScanner.class);

  private final AtomicBoolean running = new AtomicBoolean(true);
  private final BlockingQueue<Result> resultQueue;
  private final int queueCapacity;
  private final int shardIndex;
  private final Future<?> scanFuture;
  private final Scan scan;
  private final Table table;
  private final AtomicReference<ResultScanner> activeScanner = new AtomicReference<>();
  private final AtomicReference<Throwable> scanError = new AtomicReference<>();

  private static final long OFFER_TIMEOUT_MS = 5000;

  public EagerResultScanner(Scan scan, Table table, ExecutorService executorService, int shardIndex) {
    this.shardIndex = shardIndex;
    this.scan = scan;
    // The queue size follows the scan's caching, so caching 200 gives 200, while 0 or a negative
    // value falls back to 1000. ScanTask asks for batches of the same size.
    this.queueCapacity = scan.getCaching() < 1 ? 1000 : scan.getCaching();
    this.resultQueue = new ArrayBlockingQueue<>(queueCapacity);
    this.table = table;
    this.scanFuture = executorService.submit(new ScanTask());
  }

  @Override
  public Result next() throws IOException {
    // Polling in 100 ms slices lets the loop notice running turning false. The peek keeps rows
    // that were buffered before the task ended from being skipped.
    while(running.get() || resultQueue.peek() != null) {
      try {
        Result result = resultQueue.poll(1 * 100, TimeUnit.MILLISECONDS);
        if (result != null) {
          return result;
        }
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    // Reached only once the task has stopped and the queue is empty. A stored error is rethrown;
    // otherwise null marks the end of the scan.
    Throwable err = scanError.get();
    if (err != null) {
      if (err instanceof IOException) {
        throw new IOException("IOException in eager scan", err);
      } else {
        throw new RuntimeException("Unknown exception eager scan.", err);
      }
    } else {
      return null;
    }
  }

  @Override
  public Result[] next(int nbRows) throws IOException {
    Result[] buffer = new Result[nbRows];
    int count = 0;
    for (; count < nbRows; count++) {
      Result result = next();
      if (result == null) {
        break;
      }
      buffer[count] = result;
    }
    // A short final batch is trimmed: asking for 5 rows with 3 left returns an array of 3.
    return count < nbRows ? Arrays.copyOfRange(buffer, 0, count) : buffer;
  }

  @Override
  public void close() {
    running.set(false);
    // Cancelling with interrupt wakes a task blocked in offer. Because running is already false,
    // the task does not record that interrupt as an error.
    scanFuture.cancel(true);
    ResultScanner sc = activeScanner.get();
    if (sc != null) {
      sc.close();
    }
    resultQueue.clear();
  }

  @Override
  public Iterator<Result> iterator() {
    return new AbstractIterator<Result>() {
      protected Result nextResult() {
        try {
          Result result = EagerResultScanner.this.next();
          if (result != null) {
            return result;
          } else {
            return endOfData();
          }
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
      protected Result computeNext() {
        return nextResult();
      }
    };
  }

  class ScanTask implements Runnable {
    private ScanTask() {}

    @Override
    public void run() {
      try {
        LOG.debug("Starting to scan for shard " + shardIndex);
        ResultScanner scanner = table.getScanner(scan);
        // The scanner is published before running is checked. A close that runs in between either
        // finds it in activeScanner or is caught by this check, and the scanner is closed here.
        activeScanner.set(scanner);
        if (!running.get()) {
          scanner.close();
          return;
        }
        while (running.get()) {
          // Fetch the next batch of rows; blocks until the server responds.
          Result[] newRows = scanner.next(queueCapacity);
          if (newRows.length == 0) {
            // An empty batch means the scan is exhausted.
            running.set(false);
            return;
          }
          // running is rechecked before each offer, so a cleared flag stops the loop even in the
          // middle of a batch.
          for (int i = 0; i < newRows.length && running.get(); ) {
            // Move on to the next row only once this one was enqueued; if the queue stayed
            // full for the whole timeout, offer the same row again.
            if (resultQueue.offer(newRows[i], OFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
              i++;
            }
          }
        }
      } catch (InterruptedException e) {
        // Not closed by the caller: report the cut-short scan instead of ending it as complete.
        if (running.getAndSet(false)) {
          scanError.set(e);
        }
        Thread.currentThread().interrupt();
        return;
      } catch (Throwable e) {
        LOG.error("Error in eager scanner.", e);
        scanError.set(e);
        running.set(false);
        return;
      }
    }
  }
}
