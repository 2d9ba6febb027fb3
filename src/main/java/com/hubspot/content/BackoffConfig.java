/*
 * Builds HBase retry settings for quota backoff from three values injected under the key constants
 * below: initial backoff, maximum backoff and maximum attempts. Both conversion methods read those
 * values at call time, clamp the attempts and base sleep, and pair them with one shared
 * exponential-with-limit policy. DEFAULT holds fixed values of 20 ms, 5120 ms and 10 attempts for
 * use without injection.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.concurrent.TimeUnit;

import org.apache.hadoop.cdh5.hbase.util.RetryCounter;

public class BackoffConfig {
  private static final String INITIAL_BACKOFF_KEY = "hbase.quota.backoff.millis.initial";
  private static final String MAX_BACKOFF_KEY = "hbase.quota.backoff.millis.max";
  private static final String MAX_ATTEMPTS_KEY = "hbase.quota.request.attempts.max";

  private static final long DEFAULT_INITIAL_BACKOFF = 20;
  private static final long DEFAULT_MAX_BACKOFF = 5120;
  private static final int DEFAULT_MAX_ATTEMPTS = 10;

  private final Value2<Long> initialBackoff;
  private final Value2<Long> maxBackoff;
  private final Value2<Integer> maxAttempts;
  private final RetryCounter.BackoffPolicy backoffPolicy;

  public static final BackoffConfig DEFAULT = new BackoffConfig(new Constant<>(DEFAULT_INITIAL_BACKOFF),
                                                                new Constant<>(DEFAULT_MAX_BACKOFF),
                                                                new Constant<>(DEFAULT_MAX_ATTEMPTS));

  @Inject
  public BackoffConfig(@Named(INITIAL_BACKOFF_KEY) Value2<Long> backoff,
                       @Named(MAX_BACKOFF_KEY) Value2<Long> maxBackoff,
                       @Named(MAX_ATTEMPTS_KEY) Value2<Integer> maxAttempts) {
    this.backoffPolicy = new RetryCounter.ExponentialBackoffPolicyWithLimit();
    this.initialBackoff = backoff;
    this.maxBackoff = maxBackoff;
    this.maxAttempts = maxAttempts;
  }

  public RetryCounter.RetryConfig toRetryConfig() {
    // Attempts are clamped to at least 1, and the initial backoff is halved before it becomes the
    // base sleep: the default 20 ms becomes 10 ms, while a configured 1 becomes 0 and is raised to
    // 1.
    return new RetryCounter.RetryConfig(Math.max(1, maxAttempts.or(DEFAULT_MAX_ATTEMPTS)),
                                        Math.max(1, initialBackoff.or(DEFAULT_INITIAL_BACKOFF) / 2),
                                        maxBackoff.or(DEFAULT_MAX_BACKOFF),
                                        TimeUnit.MILLISECONDS,
                                        backoffPolicy);
  }

  /**
   * Same as toRetryConfig, but the caller's backoffTimeout replaces the configured initial backoff
   * and is halved the same way, so 300 gives a base of 150 ms; the maximum backoff still comes
   * from configuration.
   */
  public RetryCounter.RetryConfig toRetryConfigWithBackoff(long backoffTimeout) {
    return new RetryCounter.RetryConfig(Math.max(1, maxAttempts.or(DEFAULT_MAX_ATTEMPTS)),
                                        Math.max(1, backoffTimeout / 2),
                                        maxBackoff.or(DEFAULT_MAX_BACKOFF),
                                        TimeUnit.MILLISECONDS,
                                        backoffPolicy);
  }

  static class Constant<T> extends OptionalAwareValue<T> {

    private final T value;

    private Constant(T value) {
      this.value = value;
    }

    @Override
    public T get() {
      return value;
    }
  }
}
