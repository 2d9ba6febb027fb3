package com.hubspot.content;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Like {@link RefreshingValueHolder}, but only the first fetch after construction or invalidate
 * blocks: once a value is held, a stale value keeps being served while one background refresh
 * replaces it. A failed background refresh keeps the last good value and is retried after a full
 * maxAge.
 */
public class AsyncRefreshingFetcher<ValueType> implements ValueSource<ValueType> {
  private static final Logger LOG = LoggerFactory.getLogger(AsyncRefreshingFetcher.class);

  private static final ExecutorService REFRESHER = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "async-refreshing-fetcher");
    thread.setDaemon(true);
    return thread;
  });

  private final ValueSource<ValueType> sourceFetcher;
  private final LongDuration maxAge;
  private final AtomicBoolean refreshing = new AtomicBoolean(false);

  private volatile long lastRefreshMillis;
  private volatile ValueType value;

  public AsyncRefreshingFetcher(ValueSource<ValueType> sourceFetcher, LongDuration maxAge) {
    this.sourceFetcher = sourceFetcher;
    this.maxAge = maxAge;
    this.lastRefreshMillis = 0;
  }

  @Override
  public ValueType get() {
    ValueType current = value;
    if (current == null) {
      return fetchFirst();
    }
    if (isStale() && refreshing.compareAndSet(false, true)) {
      REFRESHER.execute(this::refresh);
    }
    return current;
  }

  @Override
  public void invalidate() {
    sourceFetcher.invalidate();
    value = null;
  }

  private boolean isStale() {
    return System.currentTimeMillis() > lastRefreshMillis + maxAge.get();
  }

  private synchronized ValueType fetchFirst() {
    ValueType current = value;
    if (current == null) {
      current = sourceFetcher.get();
      value = current;
      lastRefreshMillis = System.currentTimeMillis();
    }
    return current;
  }

  private void refresh() {
    try {
      ValueType fresh = sourceFetcher.get();
      if (fresh != null) {
        value = fresh;
      }
    } catch (RuntimeException e) {
      LOG.error("Issue fetching value, so we're falling back to last known good value", e);
    } finally {
      lastRefreshMillis = System.currentTimeMillis();
      refreshing.set(false);
    }
  }
}
