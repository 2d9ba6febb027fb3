/*
 * Holds a logging switch and a sampling probability read from a ConfigSource. Both are reloaded
 * every five minutes on a daemon thread and exposed through volatile fields, so reader threads see
 * the latest values.
 */
package com.hubspot.content;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PeanoConfigRefresher {
  private static final Logger LOGGER = LoggerFactory.getLogger(PeanoConfigRefresher.class);
  private static final String LOGGING_ENABLED_KEY = "peano.enable.logging";
  private static final String PROBABILITY_KEY = "peano.logger.probability";
  private final ConfigSource config;
  private final ScheduledExecutorService executor;
  private volatile boolean loggingEnabled;
  private volatile double probability;

  PeanoConfigRefresher(ConfigSource config) {
    this.config = config;
    this.executor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory("peano-live-configuration"));
    // The first scheduled run comes only after five minutes, so the direct refreshConfig call
    // below is what loads the values before the constructor returns.
    executor.scheduleAtFixedRate(this::refreshConfig, 5, 5, TimeUnit.MINUTES);
    refreshConfig();
  }

  public boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  public double getProbability() {
    return probability;
  }

  /**
   * Catches Throwable so one failed read does not cancel the repeating task. On failure the
   * earlier values remain; if the first load fails, these are false and 0.0.
   */
  private void refreshConfig() {
    try {
      loggingEnabled = config.getBoolean(LOGGING_ENABLED_KEY);
      probability = config.getDouble(PROBABILITY_KEY);
    } catch (Throwable e) {
      LOGGER.error("Uncaught exception while updating peano configuration.", e);
    }
  }
}
