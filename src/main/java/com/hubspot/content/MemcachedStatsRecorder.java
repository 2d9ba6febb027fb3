/*
 * Counts memcached hits and misses per cache key in the default metrics registry while a live
 * boolean setting is on, and removes those counters once the setting is switched off. When an
 * override for the setting arrives and the value now reads false, removal is scheduled ten seconds
 * later on a single daemon thread. Before clearing, that task checks the setting again.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.collect.Sets;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;
import com.yammer.metrics.core.MetricsRegistry;

import java.io.Closeable;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MemcachedStatsRecorder implements ConfigOverride, Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(MemcachedStatsRecorder.class);
  private final static String STATS_SETTING_KEY = "hubs.collect-memcached-stats";

  /**
   * Names of every counter created, kept so clearMetrics can remove them. The set is concurrent
   * because recordStats callers add to it while the scheduler thread reads and clears it.
   */
  private final Set<String> recordedKeys = Sets.newConcurrentHashSet();
  private final Value2<Boolean> statsEnabled;
  private final MetricsRegistry metricsRegistry;
  private final ScheduledExecutorService scheduler;

  @Inject
  MemcachedStatsRecorder(@Named(STATS_SETTING_KEY) Value2<Boolean> statsEnabled) {
    this.statsEnabled = statsEnabled;
    this.metricsRegistry = Metrics.defaultRegistry();
    scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
        .setNameFormat("memcached-stats-recorder-%s")
        .setDaemon(true)
        .build());
  }

  public void recordStats(String key, CacheStatsScope stats) {
    if (statsEnabled.get()) {
      counterFor(key, "hits").inc(stats.getHits());
      counterFor(key, "misses").inc(stats.getMisses());
    }
  }

  private Counter counterFor(String key, String metric) {
    // For key hubs and metric hits, the counter name is hubs.hits. The registry hands back the
    // same counter for a name already registered, so increments accumulate.
    String scopedName = String.format("%s.%s", key, metric);
    Counter counter = metricsRegistry.newCounter(MemcachedStatsRecorder.class, scopedName);
    recordedKeys.add(scopedName);
    return counter;
  }

  private void clearMetrics() {
    // in the meantime, check to see that it wasn't flipped back on during the time between the flip to false and the clearing.
    if (!statsEnabled.get()) {
      LOG.info("Clearing memcached stats.");
      recordedKeys.forEach(key -> metricsRegistry.removeMetric(MemcachedStatsRecorder.class, key));
      recordedKeys.clear();
    } else {
      LOG.info("Clearing of memcached stats aborted.");
    }
  }

  @Override
  public void onChange(OverrideValue override) {
    if (STATS_SETTING_KEY.equals(override.getKey()) && !statsEnabled.get()) {
      // Only this setting's key triggers clearing, and only when the setting now reads false.
      scheduler.schedule(this::clearMetrics, 10, TimeUnit.SECONDS);
    }
  }

  @Override
  public void close() throws IOException {
    scheduler.shutdown();
  }
}
