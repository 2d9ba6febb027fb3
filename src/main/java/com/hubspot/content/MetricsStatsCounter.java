/*
 * Caffeine StatsCounter that reports cache statistics to the Yammer Metrics default registry.
 * Hits, misses and evictions go to counters, and load times go to timers whose sample counts serve
 * as the success and failure totals. snapshot rebuilds a CacheStats from those metrics.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.stats.CacheStats;
import com.github.benmanes.caffeine.cache.stats.StatsCounter;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.Timer;

import java.util.concurrent.TimeUnit;

public class MetricsStatsCounter implements StatsCounter {

  private final Counter hitCounter;
  private final Counter missCounter;
  private final Timer loadSuccessTimer;
  private final Timer loadFailureTimer;
  private final Counter evictionCounter;

  public MetricsStatsCounter(String cacheName) {
    hitCounter = Metrics.newCounter(metricName(cacheName, "hits"));
    missCounter = Metrics.newCounter(metricName(cacheName, "misses"));

    // Timers report durations in milliseconds and rates per second; update converts the nanosecond
    // load times Caffeine passes in.
    loadSuccessTimer = Metrics.newTimer(metricName(cacheName, "loadSuccess"), TimeUnit.MILLISECONDS, TimeUnit.SECONDS);
    loadFailureTimer = Metrics.newTimer(metricName(cacheName, "loadFailure"), TimeUnit.MILLISECONDS, TimeUnit.SECONDS);
    evictionCounter = Metrics.newCounter(metricName(cacheName, "evictions"));
  }

  @Override
  public void recordHits(int count) {
    hitCounter.inc(count);
  }

  @Override
  public void recordMisses(int count) {
    missCounter.inc(count);
  }

  @Override
  public void recordLoadSuccess(long loadTime) {
    loadSuccessTimer.update(loadTime, TimeUnit.NANOSECONDS);
  }

  @Override
  public void recordLoadFailure(long loadTime) {
    loadFailureTimer.update(loadTime, TimeUnit.NANOSECONDS);
  }

  @Override
  public void recordEviction() {
    evictionCounter.inc();
  }

  @Override
  public void recordEviction(int weight) {
    // The weight is ignored, so each eviction adds one whatever its weight.
    evictionCounter.inc();
  }

  @Override
  public CacheStats snapshot() {
    // Total load time and eviction weight are not tracked, so both are reported as 0.
    return new CacheStats(hitCounter.count(),
        missCounter.count(),
        loadSuccessTimer.count(),
        loadFailureTimer.count(),
        0L,
        evictionCounter.count(),
        0L);
  }

  private static MetricName metricName(String cacheName, String metric) {
    // With cacheName "locale", the hit metric has group "caffeine", type "CacheStats.locale" and
    // name "hits".
    return new MetricName("caffeine", "CacheStats." + cacheName, metric);
  }
}
