package com.hubspot.content;

import com.github.rholder.retry.StopStrategies;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Retry policies with increasing backoff and a max attempt of 5.
 * Consider creating an explicit retry strategy from
 * {@link com.hubspot.content.DynamicWaitStrategies} and
 * {@link com.hubspot.content.DynamicStopStrategies} if this doesn't solve your problem.
 */
public final class RetryPolicies {

  /**
   * Used both as the stop limit and as the call size that shapes the wait curve, so the longest
   * wait falls on the last attempt.
   */
  private static final int MAX_ATTEMPTS = 5;
  private static final int DEFAULT_WAIT_SECONDS = 3;
  /**
   * Built at class initialization: attempts 1 to 5 would wait 600, 600, 1200, 1800 and 3000 ms.
   */
  public static final RetryStrategy DEFAULT_POLICY = fibonacciDelay(
          DEFAULT_WAIT_SECONDS, TimeUnit.SECONDS);

  private RetryPolicies() {}

  /**
   * Create a new retry strategy using fibonacci increasing backoff, with the specified
   * maximum wait time as the longest wait time, and with a max-attempt of 5.
   *
   * @param maxWaitTime maximum wait time between each retry
   * @param maxWaitTimeUnit {@link TimeUnit}
   * @return new RetryStrategy
   */
  public static RetryStrategy fibonacciDelay(long maxWaitTime, TimeUnit maxWaitTimeUnit) {
    // The stop limit here is fixed; only the wait strategy follows the maximum.
    return new RetryStrategy(DynamicWaitStrategies.fibonacciWait2(MAX_ATTEMPTS, maxWaitTime,
        maxWaitTimeUnit), StopStrategies.stopAfterAttempt(MAX_ATTEMPTS));
  }

  public static RetryStrategy fibonacciDelay(Supplier<Long> maxWaitMs, TimeUnit maxWaitTimeUnit) {
    // The supplied value is read in maxWaitTimeUnit on each call; the attempt count stays fixed at
    // MAX_ATTEMPTS.
    return new RetryStrategy(DynamicWaitStrategies.fibonacciWait2(Suppliers2.constant(MAX_ATTEMPTS),
        maxWaitMs, maxWaitTimeUnit), StopStrategies.stopAfterAttempt(MAX_ATTEMPTS));
  }

  /**
   * Like {@link #fibonacciDelay}, but with exponentially increasing wait times between each retry,
   * also with a max-attempt of 5.
   *
   * @param maxWaitTime the long maximum time
   * @param maxWaitTimeUnit {@link TimeUnit}
   * @return new RetryStrategy
   */
  public static RetryStrategy decayingDelay(long maxWaitTime, TimeUnit maxWaitTimeUnit) {
    // With a maximum of 32 s the base is 1 s, giving waits of 2, 4, 8, 16 and 32 s.
    return new RetryStrategy(
        DynamicWaitStrategies.decayingWait(MAX_ATTEMPTS, maxWaitTime, maxWaitTimeUnit),
        StopStrategies.stopAfterAttempt(MAX_ATTEMPTS));
  }

  public static RetryStrategy decayingDelay(Supplier<Long> maxWaitSupplier, TimeUnit maxWaitTimeUnit) {
    return new RetryStrategy(
        DynamicWaitStrategies.decayingWait(Suppliers2.constant(MAX_ATTEMPTS), maxWaitSupplier,
          maxWaitTimeUnit),
        StopStrategies.stopAfterAttempt(MAX_ATTEMPTS));
  }

}
