/*
 * Read-only map view over the latest snapshot fetched from a meta client, refreshed by one
 * background thread. The constructor fetches synchronously, up to three attempts, and throws
 * unless one yields a snapshot; it then schedules a refresh that reschedules itself every 5 to 7.5
 * seconds. Reads go through delegate() to the current snapshot, isLoaded reports whether the
 * latest refresh succeeded, and close() closes the client and stops the scheduler.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Predicates;
import com.google.common.base.Throwables;
import com.google.common.collect.ForwardingMap;
import com.google.common.io.Closeables;
import com.netflix.curator.utils.ThreadUtils;

import java.io.Closeable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads properties from meta.  Refreshes regularly in a background task.
 */
public class ZkPropertyMap extends ForwardingMap<String, String> implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(ZkPropertyMap.class);

  private final MetaClient client;
  private final ScheduledExecutorService scheduler;
  /**
   * Replaced only by a non-null fetch, so readers keep the last good snapshot through failed
   * refreshes.
   */
  private volatile MetaSnapshot snapshot;
  /**
   * The initial true is overwritten by the first fetch before the constructor returns.
   */
  private volatile boolean loaded = true;

  private static final ThreadFactory threadFactory = ThreadUtils.newThreadFactory("ZkPropertyMap");

  public ZkPropertyMap(MetaClient client) {
    this.client = client;
    this.scheduler = Executors.newScheduledThreadPool(1, threadFactory);

    if (!initialRefresh()) {
      throw new RuntimeException("Could not fetch property map from meta service.");
    }

    // Schedule refreshes
    scheduler.schedule(new Runnable() {
      public void run() {
        try {
          refreshSafely();
        } finally {
          // Rescheduling in finally keeps the loop going even if a run throws; after close() shuts
          // the scheduler down, this schedule is rejected and the loop ends.
          scheduler.schedule(this, randomRefreshDelay(), TimeUnit.MILLISECONDS);
        }
      }
    }, randomRefreshDelay(), TimeUnit.MILLISECONDS);
  }

  @Override
  public void close() {
    Closeables.closeQuietly(client);
    scheduler.shutdown();
  }

  /**
   * Random refresh delay between 5 and 7.5 seconds.
   */
  private static long randomRefreshDelay() {
    // nextInt(2500) yields 0 to 2499, so delays range from 5000 to 7499 ms.
    return 5000 + ThreadLocalRandom.current().nextInt(2500);
  }

  private boolean initialRefresh() {
    // Retry fetch a few times before giving up.
    Callable<Boolean> refreshCall = new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        return refresh();
      }
    };

    // Retries on a false result or any exception and stops after three attempts, with exponential
    // waits between them; giving up throws, which is logged and rethrown unchecked, failing the
    // constructor.
    Retryer<Boolean> retryer = RetryerBuilder.<Boolean>newBuilder()
        .retryIfResult(Predicates.equalTo(false))
        .retryIfException()
        .withStopStrategy(StopStrategies.stopAfterAttempt(3))
        .withWaitStrategy(WaitStrategies.exponentialWait(1, TimeUnit.SECONDS))
        .build();

    try {
      return retryer.call(refreshCall);
    } catch (Exception e) {
      LOG.warn("Error during property map refresh.", e);
      throw Throwables.propagate(e);
    }
  }

  /**
   * Loads the property map from the meta service, returning false if that failed.
   */
  @VisibleForTesting
  boolean refreshSafely() {
    try {
      return refresh();
    } catch (Exception e) {
      LOG.warn("Error during property map refresh.", e);
      return false;
    }
  }

  /**
   * loaded is cleared before rethrowing, so isLoaded reflects a failed fetch; Throwables.propagate
   * rethrows unchecked exceptions as they are and wraps checked ones.
   */
  private boolean refresh() {
    try {
      MetaSnapshot fetched = client.fetch();
      // A null snapshot counts as not loaded and the previous snapshot is kept.
      if (fetched != null) {
        snapshot = fetched;
      }
      loaded = fetched != null;
    } catch (Exception e) {
      loaded = false;
      throw Throwables.propagate(e);
    }

    return loaded;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public int getVersion() {
    return snapshot.getVersion();
  }

  @Override
  protected Map<String, String> delegate() {
    // Reads the volatile field on each call, so consecutive calls may see different snapshots
    // after a refresh.
    return snapshot.getData();
  }

  @Override
  public String put(String k, String v) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void putAll(Map<? extends String, ? extends String> map) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String remove(Object k) {
    throw new UnsupportedOperationException();
  }
}
