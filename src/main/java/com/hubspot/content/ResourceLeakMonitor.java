/*
 * Watches for objects that are opened but never closed. track records each object with a stack
 * trace and a timestamp in a shared static cache, untrack removes it, and a daemon thread started
 * on the first track call logs every entry older than a configurable threshold once a minute. The
 * threshold and an on/off switch are read on each use, so they can change at runtime; while the
 * switch is off, nothing is recorded or removed.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.thirteen.common.cache.CacheBuilder;
import com.google.thirteen.common.cache.CacheLoader;
import com.google.thirteen.common.cache.LoadingCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceLeakMonitor {
  private static final LiveLongValue leakThresholdMillis = new LiveLongValue(ZkBootstrap.getBootstrapProperties(), "hubspot.connect.resource.leak.millis");
  private static final LiveBooleanValue monitoringEnabled = new LiveBooleanValue(ZkBootstrap.getBootstrapProperties(), "hubspot.connect.resource.monitoring.enabled");
  private static final Logger LOG = LoggerFactory.getLogger(ResourceLeakMonitor.class);

  /**
   * Keys are the tracked objects themselves, held weakly, with at most 2000 entries; the loader
   * builds a TrackedResource the first time an object is looked up.
   */
  private static final LoadingCache<Object, TrackedResource> trackedResources = CacheBuilder.newBuilder()
      .weakKeys()
      .concurrencyLevel(10)
      .maximumSize(2000)
      .build(new CacheLoader<Object, TrackedResource>() {
        public TrackedResource createTrackedResource(Object resource) throws Exception {
          return new TrackedResource(resource);
        }

        @Override
        public TrackedResource load(Object key) throws Exception {
          return createTrackedResource(key);
        }
      });

  public static <T> T track(T resource) {
    // Starts the monitor thread even while monitoring is off, so turning it on later still
    // produces reports.
    MonitorInitializer.init();
    if (resource != null && monitoringEnabled.get()) {
      // Loads an entry only if none exists, so tracking the same object again keeps its first
      // timestamp and trace.
      trackedResources.getUnchecked(resource);
    }
    return resource;
  }

  public static <T> T untrack(T resource) {
    // An object missing from the cache gets an info message: it was never tracked, was already
    // untracked, was tracked while monitoring was off, or its entry was dropped by the cache.
    if (resource != null && monitoringEnabled.get()) {
      if (LOG.isInfoEnabled()) {
        if (trackedResources.asMap().get(resource) == null) {
          LOG.info(String.format("%s may not have been Resource.open()'d or was double closed.", resource.toString()));
        }
      }
      trackedResources.invalidate(resource);
    }
    return resource;
  }

  @VisibleForTesting
  public static Iterable<TrackedResource> leakedResources() {
    // The filter is lazy over the live map values, and olderThan fixes its clock once, so every
    // entry is compared against the same instant and the threshold read here.
    return Iterables.filter(trackedResources.asMap().values(), TrackedResource.olderThan(leakThresholdMillis.get()));
  }

  private static void reportLeaks() {
    final long now = System.currentTimeMillis();
    for (TrackedResource leaked : leakedResources()) {
      // Passing the allocation Exception as the last argument makes the logger print the stack
      // captured where the resource was tracked.
      LOG.warn(String.format("leaked for %s ms resource %s", now - leaked.allocationTimeMillis, leaked.description), leaked.allocationTrace);
    }
  }

  // Starts the monitor thread once, on first use.
  static final class MonitorInitializer {
    private MonitorInitializer() {
    }
    static {
      // A static initializer runs once, when the class is first initialized, and the JVM makes
      // that thread-safe, so concurrent first calls start only one executor.
      startMonitoring();
    }

    /**
     * Has no body; the call alone triggers the class's static initializer.
     */
    public static void init() {
    };
  }

  private static void startMonitoring() {
    LOG.info("Started leak Monitoring");

    // Daemon threads do not keep the JVM running at shutdown.
    final ThreadFactory threadFactory = new ThreadFactoryBuilder()
        .setDaemon(true)
        .setNameFormat("resource monitor %s")
        .build();

    final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, threadFactory);

    // Runs at once, then every minute; if reportLeaks ever throws, the executor cancels all later
    // runs.
    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        reportLeaks();
      }
    }, 0, 1, TimeUnit.MINUTES);
  }

  static final class TrackedResource {
    public final String description;
    public final Exception allocationTrace;
    public final long allocationTimeMillis;

    public static final Predicate<TrackedResource> olderThan(final long thresholdMillis) {
      final long nowMillis = System.currentTimeMillis();
      return new Predicate<TrackedResource>() {
        // Strictly greater: with a 30000 ms threshold, an entry allocated 45000 ms before the
        // predicate was made counts as leaked, while one exactly 30000 ms old does not.
        public boolean isLeaked(TrackedResource resource) {
          return nowMillis - resource.allocationTimeMillis > thresholdMillis;
        }

        @Override
        public boolean apply(TrackedResource input) {
          return isLeaked(input);
        }
      };
    }

    public TrackedResource(Object resource) {
      // The description comes from toString at tracking time, so later changes to the resource do
      // not show up in reports.
      description = resource == null ? "<GC'd away>" : resource.toString();
      // Never thrown; it only captures the stack at this point, which runs inside the cache load
      // started by track.
      allocationTrace = new Exception();
      allocationTimeMillis = System.currentTimeMillis();
    }

    /**
     * Describes the last (outermost) element of the given stack trace as its class name and line number.
     */
    private static String describeCaller(StackTraceElement[] stackTrace) {
      // The outermost frame is usually the thread's entry method rather than the code that called
      // track; an empty trace would throw ArrayIndexOutOfBoundsException here.
      StackTraceElement bottom = stackTrace[stackTrace.length -1];
      return String.format("%s: %s", bottom.getClassName(), bottom.getLineNumber());
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("resource", description)
          .add("allocationTime", allocationTimeMillis)
          .add("allocationLocation", describeCaller(allocationTrace.getStackTrace()))
          .toString();
    }
  }
}
