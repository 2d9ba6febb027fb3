/*
 * Two-level counter in which each metric maps to a CounterMap of per-context counts, and a single
 * scheduled thread periodically hands whole metric maps to a ResultListener. add creates a
 * metric's map inside compute. On each pass the flusher removes each metric's map, passes it to
 * onResult, and then calls finished once, so counts added after a removal start in a fresh map.
 */
package com.hubspot.content;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NestedCounterMap<M, C> {
  private ScheduledExecutorService scheduler;
  private ConcurrentMap<M, CounterMap<C>> counters;

  public NestedCounterMap(ResultListener<M, C> callback, long flushIntervalMilliseconds) {
    counters = new ConcurrentHashMap<>();
    scheduler = Executors.newScheduledThreadPool(1, ThreadFactories.newThreadFactory("ConcurrentNestedFlushableCounterMap-Flusher"));
    // An initial delay of 0 runs the first flush at once; each later pass starts
    // flushIntervalMilliseconds after the previous pass ends.
    scheduler.scheduleWithFixedDelay(new NestedFlusher(callback), 0, flushIntervalMilliseconds, TimeUnit.MILLISECONDS);
  }

  public long increment(M metric, C context) {
    return add(metric, context, 1);
  }

  public long add(M metric, C context, int count) {
    long[] result = new long[1];

    // compute holds the entry while counting, so the flusher cannot remove this map mid-update.
    counters.compute(metric, (key, counter) -> {
      if (counter == null) {
        counter = new CounterMap<>();
      }
      result[0] = counter.add(context, count);
      return counter;
    });

    return result[0];
  }

  /**
   * Scheduled task to flush this map to a particular callback
   */
  class NestedFlusher implements Runnable {
    private ResultListener<M, C> callback;

    NestedFlusher(ResultListener<M, C> callback) {
      this.callback = callback;
    }

    @Override
    public void run() {
      for (M key : counters.keySet()) {
        CounterMap<C> val = counters.remove(key);

        callback.onResult(key, val);
      }

      callback.finished();
    }
  }
}
