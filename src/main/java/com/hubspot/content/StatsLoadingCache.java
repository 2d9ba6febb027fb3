/*
 * Wraps a lazily built LoadingCache that subclasses supply through createCache, and publishes its
 * hit rate and total load time as metrics gauges. The first get, invalidate or stats call builds
 * the cache once, records baseline stats and registers one gauge per metric key. Each takeSnapshot
 * takes the stats change since the previous snapshot and queues its values, and each gauge read
 * averages and clears them.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.common.util.concurrent.Atomics;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.cache.LoadingCache;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;

import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public abstract class StatsLoadingCache<K, V> {

  private static final String HIT_RATE_KEY = "hit.rate";
  private static final String TOTAL_LOAD_TIME_KEY = "total.load.time";

  private static final ImmutableList<String> METRIC_KEYS = ImmutableList.of(
      HIT_RATE_KEY,
      TOTAL_LOAD_TIME_KEY);

  private AtomicReference<LoadingCache<K, V>> cacheReference = Atomics.newReference();
  private Multimap<String, Double> metrics;

  private CacheStats lastStats;

  private LoadingCache<K, V> getCache() {
    // Double-checked locking: the reference is set only after lastStats, metrics and the gauges
    // are ready, so no thread gets the cache before its metric state exists.
    if (cacheReference.get() == null) {
      synchronized (this) {
        if (cacheReference.get() == null) {
          LoadingCache<K, V> cache = createCache();

          lastStats = cache.stats();

          metrics = ArrayListMultimap.create();

          for (String metricKey : METRIC_KEYS) {
            registerGauge(metricKey);
          }

          cacheReference.set(cache);
        }
      }
    }
    return cacheReference.get();
  }

  protected abstract LoadingCache<K, V> createCache();

  public V get(K key) throws ExecutionException {
    return getCache().getUnchecked(key);
  }

  public void invalidate(K key) {
    getCache().invalidate(key);
  }

  public CacheStats stats() {
    return getCache().stats();
  }

  public StatsSnapshot takeSnapshot() {
    CacheStats stats = stats();

    // Subtracting the previous stats makes each snapshot cover only the interval since the last
    // one; for example, 90 total hits followed by 150 gives a delta of 60 hits.
    CacheStats delta = stats.minus(lastStats);
    lastStats = stats;

    StatsSnapshot result = new StatsSnapshot(delta);
    recordSnapshot(result);
    return result;
  }

  private void recordSnapshot(StatsSnapshot snapshot) {
    synchronized (metrics) {
      metrics.get(HIT_RATE_KEY).add(snapshot.hitRate);
      metrics.get(TOTAL_LOAD_TIME_KEY).add(snapshot.totalLoadTimeSeconds);
    }
  }

  // The gauge reports the average of the values recorded since it was last read.
  private void registerGauge(String name) {
    // Multimap.get returns a live view, so values that recordSnapshot adds later show up in this
    // collection.
    final Collection<Double> collection = metrics.get(name);
    Metrics.newGauge(getClass(), name, new Gauge<Object>() {
      @Override
      public Object value() {
        synchronized (metrics) {
          double sum = 0;
          for (Double each : collection) {
            sum += each;
          }
          // With nothing recorded since the last read the size is zero, so the gauge returns 0.0 /
          // 0, which is NaN.
          double average = sum / collection.size();
          collection.clear();
          return average;
        }
      }
    });
  }

  public class StatsSnapshot {
    private double hitRate;
    private double totalLoadTimeSeconds;
    private long missCount;

    /**
     * Hit rate becomes a percentage and load time goes from nanoseconds to seconds; for example,
     * 0.75 becomes 75 and 2,500,000,000 ns becomes 2.5.
     */
    public StatsSnapshot(CacheStats stats) {
      this.hitRate = toPercent(stats.hitRate());
      this.totalLoadTimeSeconds = toSeconds(stats.totalLoadTime());
      this.missCount = stats.missCount();
    }

    private double toPercent(double hitRate) {
      return hitRate * 100;
    }

    private double toSeconds(long totalTimeNanos) {
      return totalTimeNanos / Math.pow(10, 9);
    }

    public double getHitRate() {
      return hitRate;
    }

    public double getTotalLoadTimeSeconds() {
      return totalLoadTimeSeconds;
    }

    public long getMissCount() {
      return missCount;
    }
  }
}
