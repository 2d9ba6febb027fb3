/*
 * Consumer side of the parallel merge: drains the queue filled by the producer tasks of
 * DefaultParallelScanBuilder, where each absent entry marks one producer as done. next() returns
 * null once every producer has finished or the stop latch has been released. It rethrows a
 * recorded producer failure both before and after reading.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;

final class MergedResultScanner implements ResultScanner {
  final CountDownLatch remaining;
  final CountDownLatch stop;
  final BlockingQueue<Optional<Result>> queue;
  final List<ResultScanner> scanners;
  final AtomicReference<Throwable> failure;

  MergedResultScanner(CountDownLatch remaining, CountDownLatch stop, BlockingQueue<Optional<Result>> queue, List<ResultScanner> scanners, AtomicReference<Throwable> failure) {
    this.remaining = remaining;
    this.stop = stop;
    this.queue = queue;
    this.scanners = scanners;
    this.failure = failure;
  }

  @Override
  public Result next() throws IOException {
    checkFailure();
    while (remaining.getCount() != 0 && stop.getCount() != 0) {
      Optional<Result> result;
      try {
        result = queue.take();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      if (result.isPresent()) {
        return result.get();
      }
      // Each absent entry counts one producer as done; with 3 scanners, the third marker brings
      // remaining to 0 and next() returns null.
      remaining.countDown();
      if (remaining.getCount() == 0 || stop.getCount() == 0) {
        break;
      }
    }
    checkFailure();
    return null;
  }

  @Override
  public Result[] next(int nbRows) throws IOException {
    List<Result> results = Lists.newArrayListWithExpectedSize(nbRows);
    for (int i = 0; i < nbRows; i++) {
      Result result = next();
      if (result == null) {
        break;
      }
      results.add(result);
    }
    return results.toArray(new Result[results.size()]);
  }

  @Override
  public void close() {
    for (ResultScanner scanner : scanners) {
      scanner.close();
    }
  }

  @Override
  public Iterator<Result> iterator() {
    // Each call returns a new iterator, but all of them read from the same queue.
    return new MergedResultIterator(this, this);
  }

  private void checkFailure() throws IOException {
    if (failure.get() != null) {
      // All underlying scanners are closed before the failure is rethrown. Throwables.propagate
      // wraps checked exceptions in RuntimeException.
      close();
      throw Throwables.propagate(failure.get());
    }
  }
}
