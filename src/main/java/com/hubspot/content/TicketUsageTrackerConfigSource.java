/*
 * Declares the seven tracker settings and builds them from configuration, looking up each one
 * under a ticket-specific key and a default key.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface TicketUsageTrackerConfigSource {

  boolean isTrackUsageMetrics();

  int getRollingWindowBucketCount();

  int getRollingWindowTotalTimeMinutes();

  int getInitialAssumptionRatePerMinute();

  int getInitialAssumptionTimeMinutes();

  int getTargetedMinutesBeforeFetch();

  int getTargetedMinutesAfterFetch();

  /**
   * Every attribute is set, so build cannot fail with a missing-attribute BuildException; an
   * exception from a configSource lookup propagates to the caller.
   */
  static TicketUsageTrackerConfig buildConfig(ConfigSource configSource, String ticketName) {
    return TicketUsageTrackerConfig.builder()
        .setTrackUsageMetrics(configSource.getBoolean(candidateKeys(ticketName, "track.usage.metrics")))
        .setRollingWindowBucketCount(configSource.getInt(candidateKeys(ticketName, "rolling.window.bucket.count")))
        .setRollingWindowTotalTimeMinutes(configSource.getInt(candidateKeys(ticketName, "rolling.window.total.time.minutes")))
        .setInitialAssumptionRatePerMinute(configSource.getInt(candidateKeys(ticketName, "initial.assumption.rate.per.minute")))
        .setInitialAssumptionTimeMinutes(configSource.getInt(candidateKeys(ticketName, "initial.assumption.time.minutes")))
        .setTargetedMinutesBeforeFetch(configSource.getInt(candidateKeys(ticketName, "target.minutes.before.fetch")))
        .setTargetedMinutesAfterFetch(configSource.getInt(candidateKeys(ticketName, "target.minutes.after.fetch")))
        .build();
  }

  // ticket-specific key first, then the shared default
  static String[] candidateKeys(String ticketName, String key) {
    // E.g. ticket "foo" with key "track.usage.metrics" yields
    // "ticketsv2.stats.foo.track.usage.metrics" and "ticketsv2.stats.default.track.usage.metrics".
    return new String[]{
        "ticketsv2.stats." + ticketName + "." + key,
        "ticketsv2.stats.default." + key
    };
  }
}
