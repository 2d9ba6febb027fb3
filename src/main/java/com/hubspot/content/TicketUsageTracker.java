/*
 * Estimates a per-minute usage rate for each ticket and turns it into a number of permits to
 * fetch. Each ticket gets a lazily created TicketUsage holding two Hystrix rolling counters and an
 * Assumption. Until the configured long window has elapsed, the rate blends the assumed rate with
 * recorded usage. Entries live in a Caffeine cache capped at 1,000, so an evicted ticket restarts
 * from the initial assumption with an empty history.
 */
package com.hubspot.content;

import static com.netflix.hystrix.strategy.properties.HystrixProperty.Factory.asProperty;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.seventeen.common.base.Stopwatch;
import com.netflix.hystrix.util.HystrixRollingNumber;
import com.netflix.hystrix.util.HystrixRollingNumberEvent;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricName;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketUsageTracker {

  private static final Logger LOGGER = LoggerFactory.getLogger(TicketUsageTracker.class);

  private final ConcurrentMap<Ticket, TicketUsage> usageByTicket;
  private final Supplier<TicketUsageTrackerConfig> configSupplier;

  public TicketUsageTracker(ConfigSource configSource, String ticketName) {
    configSupplier = Suppliers2.memoizeWithExpirationUnlocked(
        () -> TicketUsageTrackerConfigSource.buildConfig(configSource, ticketName),
        5,
        TimeUnit.MINUTES
    );
    usageByTicket = Caffeine.newBuilder()
        .maximumSize(1_000L)
        .<Ticket, TicketUsage>build()
        .asMap();
  }

  /**
   * A live view of the cache's keys, not a copy; it changes as tickets are added or evicted.
   */
  public Collection<Ticket> trackedTickets() {
    return usageByTicket.keySet();
  }

  public void recordUsage(Ticket ticket, long usage) {
    usageFor(ticket).record(usage);
  }

  /**
   * Creates the entry if absent. The volatile field makes the new assumption visible to other
   * threads. The stopwatch is not reset, so elapsed time still counts from the entry's creation.
   */
  public void setAssumption(Ticket ticket, int minutes, double usagePerMinute) {
    LOGGER.debug("Updating assumption for ticket {} to a rate of {} for {} minutes.", ticket, usagePerMinute, minutes);
    usageFor(ticket).assumption = new Assumption(minutes, usagePerMinute);
  }

  /**
   * Returns 0 once stalenessMillis reaches targetedMinutesBeforeFetch times the rate, otherwise
   * targetedMinutesAfterFetch times the rate, truncated. E.g. with rate 10, before 2 and after 5,
   * a staleness of 15 is below 20, so the result is 50; a staleness of 20 gives 0.
   */
  public long permitsToFetch(Ticket ticket, long stalenessMillis) {
    TicketUsageTrackerConfig config = configSupplier.get();
    double usage = ticketUsage(ticket);
    if (stalenessMillis >= (long) (config.getTargetedMinutesBeforeFetch() * usage)) {
      return 0;
    }
    return (long) (config.getTargetedMinutesAfterFetch() * usage);
  }

  /**
   * Empty until the ticket's entry has existed for the given number of minutes.
   */
  public Optional<Double> usageAfterMinutes(Ticket ticket, int minutes) {
    return usageFor(ticket).usageAfter(minutes);
  }

  public double ticketUsage(Ticket ticket) {
    return usageFor(ticket).currentUsage();
  }

  private TicketUsage usageFor(Ticket ticket) {
    // computeIfAbsent on the Caffeine map view creates at most one entry per key even under
    // concurrent calls, so each entry's stopwatch and gauges are set up once.
    return usageByTicket.computeIfAbsent(ticket, key -> new TicketUsage(ticket));
  }

  // ------------------------------------------------------------------------------------------------------ //
  // ------------------------------------------- INTERNAL METHODS --------------------------------------- //
  // ------------------------------------------------------------------------------------------------------ //
  private static final HystrixRollingNumberEvent SUCCESS_EVENT = HystrixRollingNumberEvent.SUCCESS;
  private static final int SHORT_TERM_MINUTES = 5;

  class TicketUsage {

    private final Stopwatch stopwatch;
    private final int longWindowMinutes;
    private final HystrixRollingNumber shortWindow;
    private final HystrixRollingNumber longWindow;
    private final Ticket ticket;
    private volatile Assumption assumption;

    /**
     * Window sizes and the initial assumption are fixed from the config read here, so later config
     * changes affect only new entries. The short window is 5 minutes in 12 buckets of 25 seconds
     * each. toIntExact throws ArithmeticException if a window's milliseconds exceed the int range.
     */
    private TicketUsage(Ticket ticket) {
      this.ticket = ticket;
      TicketUsageTrackerConfig config = configSupplier.get();
      this.stopwatch = Stopwatch.createStarted();
      this.longWindowMinutes = config.getRollingWindowTotalTimeMinutes();
      this.assumption = new Assumption(config.getInitialAssumptionTimeMinutes(), config.getInitialAssumptionRatePerMinute());
      this.shortWindow = new HystrixRollingNumber(
          asProperty(Math.toIntExact(TimeUnit.MINUTES.toMillis(SHORT_TERM_MINUTES))),
          asProperty(12)
      );
      this.longWindow = new HystrixRollingNumber(
          asProperty(Math.toIntExact(TimeUnit.MINUTES.toMillis(longWindowMinutes))),
          asProperty(config.getRollingWindowBucketCount())
      );
      if (config.isTrackUsageMetrics()) {
        registerGauges();
      }
    }

    private Optional<Double> usageAfter(int minutes) {
      if (stopwatch.elapsed(TimeUnit.MINUTES) >= minutes) {
        return Optional.of(currentUsage());
      }
      return Optional.empty();
    }

    private void record(long usage) {
      longWindow.add(SUCCESS_EVENT, usage);
      shortWindow.add(SUCCESS_EVENT, usage);
    }

    /**
     * E.g. with an assumption of 20 per minute for 10 minutes, 5 minutes elapsed and 50 recorded,
     * the result is (50 + 200) / (5 + 10) ≈ 16.7. Once elapsed reaches a 60-minute long window
     * with 600 recorded, it is 600 / 60 = 10, and the assumption no longer counts.
     */
    private double currentUsage() {
      // blends the initial assumption with observed usage until the long window is filled
      Assumption currentAssumption = this.assumption;
      long elapsed = stopwatch.elapsed(TimeUnit.MINUTES);
      if (elapsed >= longWindowMinutes) {
        return ((double) longWindow.getRollingSum(SUCCESS_EVENT)) / longWindowMinutes;
      } else {
        return (longWindow.getRollingSum(SUCCESS_EVENT) + currentAssumption.ratePerMinute * currentAssumption.minutes) / (elapsed + currentAssumption.minutes);
      }
    }

    /**
     * Average per minute over the last five minutes only; unlike currentUsage, it ignores the
     * assumption.
     */
    private double shortTermUsage() {
      return ((double) shortWindow.getRollingSum(SUCCESS_EVENT)) / SHORT_TERM_MINUTES;
    }

    private void registerGauges() {
      MetricName longTermName = new MetricName(TicketUsageTracker.class.getName(), "longTermUsageMinutely", "usage", ticket.getName());
      MetricName shortTermName = new MetricName(TicketUsageTracker.class.getName(), "shortTermUsageMinutely", "usage", ticket.getName());
      // Removing gauges already registered under these names lets this instance's gauges take
      // their place, e.g. when a ticket's entry is re-created after eviction.
      Metrics.defaultRegistry().removeMetric(longTermName);
      Metrics.defaultRegistry().removeMetric(shortTermName);
      Metrics.defaultRegistry().newGauge(
          longTermName,
          new Gauge<Double>() {
            @Override
            public Double value() {
              return currentUsage();
            }
          }
      );

      Metrics.defaultRegistry().newGauge(
          shortTermName,
          new Gauge<Double>() {
            @Override
            public Double value() {
              return shortTermUsage();
            }
          }
      );
    }
  }

  static class Assumption {
    private final int minutes;
    private final double ratePerMinute;

    private Assumption(int minutes, double ratePerMinute) {
      this.minutes = minutes;
      this.ratePerMinute = ratePerMinute;
    }
  }
}
