/*
 * Keeps in-process integer counters and gauges keyed by enum, and exposes web-hook meters and
 * timers in the default Yammer Metrics registry. The constructor fills the counter and gauge maps
 * with a zero AtomicInteger for each enum constant, and updates then go through those atomics.
 * Meters and timers belong to the enum constants themselves, so they are registered once per
 * constant and shared by every StatsCounter2 instance.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;
import com.yammer.metrics.core.Timer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StatsCounter2 {

  public enum CounterName {
    ENQUEUE_COUNT,
    DEQUEUE_COUNT,

    NUMBER_OF_QUEUES,

    URL_PROCESSING_LATENCY_SUM,
    URL_PROCESSING_EXEC_COUNT,

    RETRY_COUNT,

    TASK_EXEC_LAG_TIME_SUM,
    TASK_EXEC_ATTEMPTS,

    HARD_FAIL_COUNT,
    CLIENT_ERROR_RESPONSE_COUNT,
    SERVER_ERROR_RESPONSE_COUNT,

    API_PULL_QUEUE_DELETE_HITS,
    API_PULL_QUEUE_DELETE_LATENCY_SUM,

    PULL_QUEUE_DELETE_COUNT,
    PULL_QUEUE_LEASE_COUNT,

    ID_GEN_LATENCY_SUM,
    ID_GEN_EXEC_COUNT,
    ID_GEN_TIMEOUT
  }

  public enum GaugeName {
    OLDEST_LOCK_TIME
  }

  public enum WebHookMeter {
    WEB_HOOK_ATTEMPTS,
    WEB_HOOK_SUCCESS,
    WEB_HOOK_ERROR;

    private final Meter meter;

    WebHookMeter() {
      // The constant name becomes a lowerCamel metric name under StatsCounter2, so
      // WEB_HOOK_SUCCESS is registered as webHookSuccess.
      String name = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name());
      meter = Metrics.defaultRegistry().newMeter(StatsCounter2.class, name, "events", TimeUnit.SECONDS);
    }

    public void mark() {
      meter.mark();
    }

    /**
     * Reports the five-minute rate. WEB_HOOK_ERROR at 2.37 events/s yields the label "ERROR", the
     * integer 2 (truncated) and the text "2.4/s".
     */
    public RodanReporter.RodanMetric describe() {
      double fiveMinuteRate = meter.fiveMinuteRate();
      String value = String.format("%.1f/s", fiveMinuteRate);
      return new RodanReporter.RodanMetric(name().replace("WEB_HOOK_", ""), (int) fiveMinuteRate, value);
    }
  }

  public enum WebHookTimer {
    WEB_HOOK_DELAY,
    WEB_HOOK_SUCCESS_DURATION,
    WEB_HOOK_FAILURE_DURATION,
    WEB_HOOK_DURATION;

    private final Timer timer;

    WebHookTimer() {
      String name = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name());
      // Same naming as the meters, with seconds used for both the duration and rate units.
      timer = Metrics.defaultRegistry().newTimer(StatsCounter2.class, name, "events", TimeUnit.SECONDS, TimeUnit.SECONDS);
    }

    // duration is in milliseconds
    public void update(long duration) {
      timer.update(duration, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Each counter and gauge constant gets an entry in the constructor, so get() never returns null
   * and callers need no null checks.
   */
  private Map<CounterName, AtomicInteger> counters = new HashMap<>();
  private Map<GaugeName, AtomicInteger> gaugeValues = new HashMap<>();

  public StatsCounter2() {
    for (CounterName name : CounterName.values()) {
      counters.put(name, new AtomicInteger());
    }
    for (GaugeName name : GaugeName.values()) {
      gaugeValues.put(name, new AtomicInteger());

    }
  }

  public int incrementCounter(CounterName name) {
    // Returns the value after the increment. addToCounter likewise returns the new total, and a
    // negative number subtracts.
    return counters.get(name).incrementAndGet();
  }

  public int addToCounter(CounterName name, int number) {
    return counters.get(name).addAndGet(number);
  }

  public void setCounter(CounterName name, int number) {
    counters.get(name).set(number);
  }

  public void setGauge(GaugeName name, int number) {
    gaugeValues.get(name).set(number);
  }

  public int getGauge(GaugeName name) {
    return gaugeValues.get(name).get();
  }

  @Override
  public String toString() {
    // Only the counters are shown here, not the gauges.
    return "StatsCounter [counters=" + counters + "]";
  }

}
