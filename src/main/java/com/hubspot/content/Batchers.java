/*
 * Groups concurrent fetches that share a key so that one BatchFetcher call serves them all, or
 * calls the fetcher directly for each value when batching is disabled. A caller of
 * BatchingLoader.fetchWithTimeout adds its value to the key's pending Batch2 while holding the
 * loader's lock, then blocks on that batch's latch after releasing the lock. Each add pushes the
 * scheduled fetch back by maxDelayMillis. Once the batch is older than maxBatchAgeMillis, it is
 * unmapped and run at once. Every waiter on a batch gets the same result or the same exception.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Batchers {

  private Batchers() {

  }

  public static <K, V, R> TimedFetcher<K, V, R> create(long maxDelayMillis,
                                                       long maxBatchAgeMillis,
                                                       ScheduledExecutorService executor) {
    // A delay below one millisecond turns batching off, and maxBatchAgeMillis and executor are
    // then unused.
    if (maxDelayMillis < 1) {
      return passThrough();
    }
    return new BatchingLoader<>(maxDelayMillis, maxBatchAgeMillis, executor);
  }

  public static <K, V, R> TimedFetcher<K, V, R> passThrough() {
    // Ignores timeout and unit: the fetch runs on the calling thread with a one-element list,
    // checked exceptions come back wrapped in RuntimeException, and unchecked ones pass through
    // unchanged.
    return new TimedFetcher<K, V, R>() {
      @Override
      public R fetchWithTimeout(K key,
                                V value,
                                BatchFetcher<K, V, R> fetcher,
                                long timeout,
                                TimeUnit unit) throws TimeoutException {
        try {
          return fetcher.fetch(key, Arrays.asList(value));
        } catch (Exception e) {
          throw Throwables.propagate(e);
        }
      }
    };
  }


  static class BatchingLoader<K, V, R> implements TimedFetcher<K, V, R> {
    private final long maxDelayMillis;
    private final long maxBatchAgeMillis;
    private final ScheduledExecutorService executor;
    /**
     * Holds the batch that is still open for each key; a batch is removed before its fetch runs,
     * so later callers start a new one.
     */
    private final ConcurrentMap<K, Batch2> batches;

    BatchingLoader(long maxDelayMillis,
                   long maxBatchAge,
                   ScheduledExecutorService executor) {
      this.maxDelayMillis = maxDelayMillis;
      this.maxBatchAgeMillis = maxBatchAge;
      this.executor = executor;
      this.batches = new ConcurrentHashMap<>();
    }

    @Override
    public R fetchWithTimeout(K key,
                              V value,
                              BatchFetcher<K, V, R> loader,
                              long timeout,
                              TimeUnit unit) throws TimeoutException {

      Batch2 batch;
      // Lookup and add run under the same lock that removeFromBatches takes, so once call() has
      // unmapped a batch, no later caller can add to it.
      synchronized (this) {
        // A fresh batch is built on every call but kept only if the key has none; an existing
        // batch keeps the loader it was created with, so a later caller's loader is not used.
        Batch2 added = new Batch2(key, loader);
        Batch2 existing = this.batches.putIfAbsent(key, added);
        batch = existing != null ? existing : added;
        batch.add(value);
      }
      // Waiting happens outside the lock so that other callers can keep joining the batch
      // meanwhile.
      return batch.await(timeout, unit);
    }

    class Batch2 implements Callable<R> {
      private final K key;
      private final CountDownLatch latch = new CountDownLatch(1);

      private volatile List<V> values;
      /**
       * Set only on the batch's first add, so it marks when the batch was created rather than the
       * latest add.
       */
      private volatile long lastAddedNanos;
      private volatile Future<R> future;
      private volatile R result;
      private BatchFetcher<K, V, R> loader;
      private volatile Throwable exception = null;

      private Batch2(K key, BatchFetcher<K, V, R> loader) {
        this.key = key;
        this.values = new ArrayList<>();
        this.loader = loader;
      }

      public void add(V newVal) {
        final long now = System.nanoTime();
        // If the cancel succeeds, the scheduled fetch never started and the value joins the
        // pending list. If it fails, the fetch has started but cannot unmap this batch or read the
        // list until the loader's lock is released, so the value joins the list it will fetch.
        if (this.future != null) {
          if (!this.future.cancel(false)) {
            this.values.add(newVal);
            return;
          }
        } else {
          this.lastAddedNanos = now;
        }
        this.values.add(newVal);


        // With maxDelayMillis 10 and maxBatchAgeMillis 50, adds every 5 ms keep moving the fetch
        // 10 ms ahead. The add at 55 ms finds the batch older than 50 ms, so it unmaps the batch
        // and submits it immediately.
        if (this.isExpired(now)) {
          this.removeFromBatches();
          this.future = executor.submit(this);

        } else {
          this.future = executor.schedule(this, maxDelayMillis, TimeUnit.MILLISECONDS);
        }

      }

      private void removeFromBatches() {
        synchronized (BatchingLoader.this) {
          if (BatchingLoader.this.batches.containsKey(key)) {
            // The two-argument remove unmaps the key only while it still points to this batch, so
            // a newer batch for the same key is left alone.
            BatchingLoader.this.batches.remove(key, this);
          }
        }
      }

      @Override
      public R call() throws Exception {
        // Unmapping first means callers arriving from now on start a new batch.
        removeFromBatches();
        synchronized (BatchingLoader.this) {
          // A latch already at zero means this batch has already fetched, so the call returns null
          // without fetching again; the 1 ns wait makes this an immediate check.
          if (Uninterruptibles.awaitUninterruptibly(latch, 1, TimeUnit.NANOSECONDS)) {
            return null;
          }
        }

        try {
          result = loader.fetch(key, values);
          return result;
        } catch (Throwable e) {
          exception = e;
          throw Throwables.propagate(e);
        } finally {
          latch.countDown();
        }
      }

      private boolean isExpired(long time) {
        return time - this.lastAddedNanos > TimeUnit.MILLISECONDS.toNanos(maxBatchAgeMillis);
      }

      private R await(long timeout, TimeUnit unit) throws TimeoutException {
        try {
          // A timeout ends only this caller's wait; the batch's fetch goes on for the other
          // waiters.
          if (!latch.await(timeout, unit)) {
            throw new TimeoutException();
          }
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        // exception is written before countDown, so a waiter that gets past the latch sees it.
        if (exception != null) {
          throw Throwables.propagate(exception);
        }
        return result;
      }
    }
  }
}
