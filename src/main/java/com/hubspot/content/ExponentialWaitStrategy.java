/*
 * Computes retry sleep times that double with each attempt, capped at a max wait; the max wait and
 * the multiplier are both read again on every call, so supplier changes take effect between
 * attempts.
 */
package com.hubspot.content;

import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Preconditions;

import java.util.function.Function;
import java.util.function.Supplier;

final class ExponentialWaitStrategy implements WaitStrategy {

  private final Function<Long, Double> multiplierFunction;
  private final Supplier<Long> maxWaitSupplier;

  /**
   * @param multiplierFunction used to compute dynamic multiplier function based on max wait.
   * @param maxWaitSupplier max wait time to use
   */
  ExponentialWaitStrategy(Function<Long, Double> multiplierFunction,
      Supplier<Long> maxWaitSupplier) {
    Preconditions.checkNotNull(multiplierFunction, "Must provide a function to calculate multiplier from max wait");
    Preconditions.checkNotNull(maxWaitSupplier, "Must provide a max wait time in ms");
    this.multiplierFunction = multiplierFunction;
    this.maxWaitSupplier = maxWaitSupplier;
  }

  @Override
  public long computeSleepTime(int previousAttemptNumber, long delaySinceFirstAttemptInMillis) {
    long maximumWait = maxWaitSupplier.get();
    // The multiplier is derived from the current max wait, so one supplier value sets both the
    // base time and the cap.
    double multiplier = multiplierFunction.apply(maximumWait);
    Preconditions.checkState(maximumWait >= 0L, "maximumWait must be >= 0 but is %s", maximumWait);
    Preconditions.checkState(multiplier > 0.0D, "multiplier must be > 0 but is %s", multiplier);
    double exponentialWait = multiplier * Math.pow(2.0D, previousAttemptNumber);
    // Example: multiplier 100 and previous attempt 3 give 800; with a max wait of 500 the result
    // is 500, and Math.round saturates at Long.MAX_VALUE for huge powers before the cap applies.
    return Math.max(Math.min(Math.round(exponentialWait), maximumWait), 0L);
  }
}
