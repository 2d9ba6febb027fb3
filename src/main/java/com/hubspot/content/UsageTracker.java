package com.hubspot.content;

import com.google.inject.Singleton;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;

import java.util.concurrent.TimeUnit;

/**
 * Counts the social network API calls the client makes: every response it gets back, the error
 * responses among them (status 400 and up) and the calls that timed out without a response.
 */
@Singleton
public class UsageTracker {
  private final Meter responses = Metrics.defaultRegistry().newMeter(UsageTracker.class, "responses", "responses", TimeUnit.MINUTES);
  private final Meter errors = Metrics.defaultRegistry().newMeter(UsageTracker.class, "errors", "responses", TimeUnit.MINUTES);
  private final Meter timeouts = Metrics.defaultRegistry().newMeter(UsageTracker.class, "timeouts", "requests", TimeUnit.MINUTES);

  public void record(HttpResponse2 response) {
    responses.mark();
    if (response.getStatusCode() >= 400) {
      errors.mark();
    }
  }

  public void recordTimeout() {
    timeouts.mark();
  }
}
