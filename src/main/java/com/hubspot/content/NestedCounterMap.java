package com.hubspot.content;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NestedCounterMap<M, C> {
  private ScheduledExecutorService scheduler;
  /**
   * Two levels of counts: each metric maps to a CounterMap holding per-context counts.
   */
  private ConcurrentMap<M, CounterMap<C>> counters;

  public NestedCounterMap(ResultListener<M, C> callback, long flushIntervalMilliseconds) {
    counters = new ConcurrentHashMap<>();
    scheduler = Executors.newScheduledThreadPool(1, ThreadFactories.newThreadFactory("ConcurrentNestedFlushableCounterMap-Flusher"));
    // With zero initial delay the first flush runs at once, and a single thread keeps flushes from
    // overlapping. A throwing callback cancels all later runs.
    scheduler.scheduleWithFixedDelay(new NestedFlusher(callback), 0, flushIntervalMilliseconds, TimeUnit.MILLISECONDS);
  }

  public long increment(M metric, C context) {
    CounterMap<C> counter = counterFor(metric);

    return counter.increment(context);
  }

  /**
   * The int count is widened to long before it is added.
   */
  public long add(M metric, C context, int count) {
    CounterMap<C> counter = counterFor(metric);

    return counter.add(context, count);
  }

  /**
   * Uses the same putIfAbsent pattern as CounterMap, so concurrent first calls for one metric
   * share a single inner map.
   */
  private CounterMap<C> counterFor(M metric) {
    CounterMap<C> counter = counters.get(metric);

    if (counter == null) {
      counter = new CounterMap<>();

      CounterMap<C> exists = counters.putIfAbsent(metric, counter);

      if (exists != null) {
        counter = exists;
      }
    }

    return counter;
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
        // The whole inner map is removed and passed on. Later increments for the metric go into a
        // new CounterMap.
        CounterMap<C> val = counters.remove(key);

        callback.onResult(key, val);
      }

      // Runs once per pass, after all metrics, even if there were none.
      callback.finished();
    }
  }
}
