/*
 * Computes retry sleep times as a multiplier times the Fibonacci number of the previous attempt,
 * capped at a max wait; the max wait is read from its supplier on every call and the multiplier is
 * recomputed from it.
 */
package com.hubspot.content;

import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Preconditions;

import java.util.function.Function;
import java.util.function.Supplier;

final class FibonacciWaitStrategy implements WaitStrategy {

  private final Function<Long, Double> multiplierFunction;
  private final Supplier<Long> maxWaitSupplier;

  /**
   * @param multiplierFunction used to compute multiplier function based on max wait supplier value on each retry.
   * @param maxWaitSupplier   max wait time to use
   */
  FibonacciWaitStrategy(Function<Long, Double> multiplierFunction, Supplier<Long> maxWaitSupplier) {
    Preconditions.checkNotNull(multiplierFunction, "Must provide a function to calculate multiplier from max wait");
    Preconditions.checkNotNull(maxWaitSupplier, "Must provide a max wait time supplier");
    this.multiplierFunction = multiplierFunction;
    this.maxWaitSupplier = maxWaitSupplier;
  }

  @Override
  public long computeSleepTime(int previousAttemptNumber, long delaySinceFirstAttemptInMillis) {
    long maximumWait = maxWaitSupplier.get();
    double multiplier = multiplierFunction.apply(maximumWait);
    Preconditions.checkState(maximumWait >= 0L, "maximumWait must be >= 0 but is %s", maximumWait);
    // Both values are read before these checks, so a negative max wait or a non-positive
    // multiplier throws IllegalStateException on the call that sees it.
    Preconditions.checkState(multiplier > 0.0D, "multiplier must be > 0 but is %s", multiplier);

    // Example: multiplier 200 and previous attempt 5 give fibonacci 5, so 1000 before the cap.
    double fibonacciWait = multiplier * fibonacci(previousAttemptNumber);
    return Math.max(Math.min(Math.round(fibonacciWait), maximumWait), 0L);
  }

  /**
   * Iterative Fibonacci with 0 at 0 and 1 at 1; attempt 4 runs the loop for i = 2, 3, 4, producing
   * 1, 2, 3, and negative input skips the loop and returns 0.
   */
  private long fibonacci(long attemptNumber) {
    if (attemptNumber == 0L) {
      return 0L;
    } else if (attemptNumber == 1L) {
      return 1L;
    }
    long f1 = 0L;
    long f2 = 1L;
    long result = 0L;
    for (long i = 2L; i <= attemptNumber; i++) {
      result = f2 + f1;
      f1 = f2;
      f2 = result;
    }
    return result;
  }
}
