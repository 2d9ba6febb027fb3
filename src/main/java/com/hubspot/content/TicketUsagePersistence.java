/*
 * Periodically snapshots each tracked ticket's per-minute usage rate into one memcached entry and,
 * on request, reads that entry back to seed a TicketUsageTracker with those rates as starting
 * assumptions. A single-thread scheduled executor runs saveUsage every configured interval, while
 * startRestoreAsync runs restoreUsage on its own daemon thread. Both paths share the cache key and
 * the assumed-minutes setting. The key comes from the TASK_REQUEST_ID environment variable when it
 * is set, otherwise from the deployable group.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.spy.memcached.MemcachedClientIF;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketUsagePersistence implements Closeable {
  private static final Logger LOGGER = LoggerFactory.getLogger(TicketUsagePersistence.class);
  private static final TypeReference<Map<String, Double>> MAP_TYPE = new TypeReference<Map<String, Double>>() {
  };


  private final String cacheKey;
  private final TicketUsageTracker tracker;
  private final MemcachedClientIF memcachedClient;
  private final Supplier<Integer> assumedMinutes;
  /**
   * One daemon thread, so saves never overlap and the executor does not keep the JVM alive.
   */
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory("tickets-usage-persistence"));

  @Inject
  public TicketUsagePersistence(
      ConfigSource configSource,
      MemcachedClientIF memcachedClient,
      @Assisted TicketUsageTracker tracker) {
    this.cacheKey = buildCacheKey(resolveGroup(configSource));
    this.memcachedClient = memcachedClient;
    this.tracker = tracker;
    this.assumedMinutes = Suppliers2.memoizeWithExpirationUnlocked(
        () -> configSource.getInt("ticketsv2.stats.persistence.assumed.minutes"),
        1,
        TimeUnit.MINUTES
    );

    // The first save happens one interval after construction, not immediately; a value of zero or
    // less makes scheduleAtFixedRate throw IllegalArgumentException, which fails construction.
    int saveIntervalMinutes = configSource.getInt("ticketsv2.stats.persistence.save.interval.minutes");
    executor.scheduleAtFixedRate(
        UncaughtHandlingRunnable.wrap(this::saveUsage),
        saveIntervalMinutes,
        saveIntervalMinutes,
        TimeUnit.MINUTES
    );
  }

  /**
   * Only tickets tracked for at least the assumed minutes contribute; e.g. with 30 assumed
   * minutes, a ticket first seen 10 minutes ago is skipped. If none qualify, nothing is written
   * and the previous entry stays. Tickets sharing a name keep only the later rate.
   */
  private void saveUsage() {
    int minutes = assumedMinutes.get();
    Map<String, Double> usages = new HashMap<>();
    for (Ticket ticket : tracker.trackedTickets()) {
      Optional<Double> usage = tracker.usageAfterMinutes(ticket, minutes);
      if (usage.isPresent()) {
        usages.put(ticket.getName(), usage.get());
      }
    }
    if (usages.isEmpty()) {
      return;
    }
    LOGGER.debug("Saving persistence data {} to memcached.", usages);
    try {
      // Expiry 0 stores the entry without expiration, and the whole map replaces the earlier
      // value.
      memcachedClient.set(cacheKey, 0, Json.mapper.writeValueAsBytes(usages), BytesTranscoders.TRANSCODER);
    } catch (JsonProcessingException e) {
      throw new RuntimeException("unexpected error while serializing map.", e);
    }
  }

  /**
   * Returns at once; restored assumptions reach the tracker later and replace the initial ones for
   * the tickets named in the entry.
   */
  public void startRestoreAsync() {
    Thread thread = new Thread(this::restoreWithRetry, "ticket-persistence-thread");
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Any exception escaping the retryer is logged and swallowed, so a failed restore leaves the
   * tracker on its configured initial assumptions.
   */
  private void restoreWithRetry() {
    try {
      RetryerBuilder.newBuilder()
          .withWaitStrategy(DynamicWaitStrategies.fibonacciWait2(10, 5, TimeUnit.MINUTES))
          .withStopStrategy(StopStrategies.stopAfterAttempt(10))
          .build()
          .call(this::restoreUsage);
    } catch (Exception e) {
      LOGGER.error("Exception while trying to populate tickets with previous usage statistics.", e);
    }
  }

  /**
   * A read error or a missing entry means there is nothing to restore and returns normally, while
   * unparseable bytes throw so the retryer sees a failure. Each stored rate becomes an assumption
   * spanning the assumed minutes: a rate of 12.5 over 30 minutes adds 375 assumed uses to that
   * ticket's blend.
   */
  private Void restoreUsage() {
    byte[] bytes = null;
    try {
      bytes = memcachedClient.get(cacheKey, BytesTranscoders.TRANSCODER);
    } catch (Exception e) {
      LOGGER.info("Exception while reading ticket statistics. NBD", e);
    }
    if (bytes == null) {
      return null;
    }

    int minutes = assumedMinutes.get();
    Map<String, Double> usages = null;
    try {
      usages = Json.mapper.readValue(bytes, MAP_TYPE);
    } catch (Exception e) {
      LOGGER.warn("Exception while trying to parse memcached value for tickets.", e);
      throw new RuntimeException(e);
    }
    LOGGER.info("Read tickets statistic for current deployable: {}", usages);

    for (Map.Entry<String, Double> entry : usages.entrySet()) {
      tracker.setAssumption(new TicketName(entry.getKey()), minutes, entry.getValue());
    }
    return null;
  }

  @Override
  public void close() {
    executor.shutdown();
  }

  private static String buildCacheKey(String group) {
    return MemcachedUtils.toCacheKey(CacheKeys.buildKey(0, (short) 89, group));
  }

  private static final String TASK_REQUEST_ID_ENV = "TASK_REQUEST_ID";

  private static String resolveGroup(ConfigSource configSource) {
    String taskRequestId = System.getenv(TASK_REQUEST_ID_ENV);
    if (taskRequestId == null) {
      return configSource.getDeployableInfo().getGroup();
    } else {
      return taskRequestId;
    }
  }

  public interface Factory {
    TicketUsagePersistence create(TicketUsageTracker tracker);
  }
}
