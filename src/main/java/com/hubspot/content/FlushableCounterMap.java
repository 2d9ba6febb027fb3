package com.hubspot.content;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A wrapper around a ConcurrentMap that accumulates longs and flushes them
 * after a given interval. Any modification to keys is atomic.
 */
public class FlushableCounterMap<K> extends CounterMap<K> {
  private ScheduledExecutorService scheduler;

  public FlushableCounterMap(ProgressListener<K> callback, long flushIntervalMilliseconds) {
    scheduler = Executors.newScheduledThreadPool(1, ThreadFactories.newThreadFactory("ConcurrentFlushableCounterMap-Flusher"));
    // With zero initial delay the first flush runs at once. Fixed delay on a single thread keeps
    // flushes from overlapping. If a flush throws, the executor cancels all later runs.
    scheduler.scheduleWithFixedDelay(new Flusher(callback), 0, flushIntervalMilliseconds, TimeUnit.MILLISECONDS);
  }

  @Override
  public long add(K key, long toAdd) {
    long[] result = new long[1];

    // compute holds the entry while adding, so the flusher cannot remove this counter mid-update.
    counts.compute(key, (k, counter) -> {
      if (counter == null) {
        counter = new AtomicLong();
      }
      result[0] = counter.addAndGet(toAdd);
      return counter;
    });

    return result[0];
  }

  /**
   * Stops future flushes. Counts added since the last flush are not delivered.
   */
  public void shutdown() {
    scheduler.shutdown();
  }

  /**
   * Scheduled task to flush this map to a particular callback
   */
  class Flusher implements Runnable {
    private ProgressListener<K> callback;

    Flusher(ProgressListener<K> callback) {
      this.callback = callback;
    }

    @Override
    public void run() {
      for (K key : counts.keySet()) {
        // Removing the entry hands the live counter to the callback. Later adds for the key start
        // a new counter at 0.
        AtomicLong val = counts.remove(key);

        callback.onProgress(key, val);
      }

      // Called after every pass, even when no keys were flushed.
      callback.finished();
    }
  }
}
