package com.hubspot.content;

import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Strategies for retry methods, used in a static functional style, and adapted to support
 * dynamic attributes that are supplied at each {@link WaitStrategy#computeSleepTime(int, long)}
 * call.
 *
 * <p>All returned {@link WaitStrategy} objects are guaranteed to never return negative values.</p>
 */
public final class DynamicWaitStrategies {

  private static final double SQRT_5 = Math.sqrt(5D);

  private DynamicWaitStrategies() {}

  /**
   * toMillis truncates, so one microsecond or nanosecond becomes a 0 ms multiplier, which the
   * strategies reject as not above 0.
   */
  private static void checkMillisPrecision(TimeUnit timeUnit) {
    Preconditions.checkState(timeUnit != TimeUnit.NANOSECONDS && timeUnit != TimeUnit.MICROSECONDS,
        "Wait strategies are in ms precision -- nanosecond/microsecond precision not supported.");
  }

  /**
   * Creates a strategy that computes each sleep time as increasing powers of 2 multiplied by
   * one {@code multiplierUnit}, up to a maximum wait.
   *
   * @param multiplierUnit unit of the base time
   * @param maxMultiple max wait, in {@code maxWaitUnit}
   * @param maxWaitUnit unit for max wait
   * @return {@link com.github.rholder.retry.WaitStrategy}
   */
  public static WaitStrategy exponentialWait(TimeUnit multiplierUnit, long maxMultiple, TimeUnit maxWaitUnit) {
    // A multiplier of 1 means one unit per step; with SECONDS the waits are 2000, 4000, 8000 ms
    // and so on.
    return exponentialWait(1d, multiplierUnit, maxMultiple, maxWaitUnit);
  }

  public static WaitStrategy exponentialWait(TimeUnit multiplierUnit,
                                             Supplier<Long> maxWaitSupplier, TimeUnit maxWaitUnit) {
    checkMillisPrecision(multiplierUnit);
    checkMillisPrecision(maxWaitUnit);
    // The base stays at one unit; only the maximum is dynamic and is converted to ms on each call.
    return new ExponentialWaitStrategy(ConstantFunctions.constant((double) multiplierUnit.toMillis(1L)),
        Suppliers2.compose(maxWaitUnit::toMillis, maxWaitSupplier));
  }

  /**
   * Strategy that computes each sleep time as increasing powers of 2 multiplied by
   * the base time, up to the given maximum wait time of the given {@code TimeUnit}, using
   * {@code multiplier} as a factor of the unit of time selected.
   *
   * @param multiplier base unit multiplier to apply to {@code multiplierUnit}
   * @param multiplierUnit {@link TimeUnit}
   * @param maxMultiple max wait, in {@code maxWaitUnit}
   * @param maxWaitUnit {@link TimeUnit} for max wait
   * @return {@link com.github.rholder.retry.WaitStrategy}
   */
  public static WaitStrategy exponentialWait(double multiplier, TimeUnit multiplierUnit, long maxMultiple, TimeUnit maxWaitUnit) {
    checkMillisPrecision(multiplierUnit);
    checkMillisPrecision(maxWaitUnit);
    // A multiplier of 0.5 with SECONDS gives a base of 500 ms.
    return new ExponentialWaitStrategy(ConstantFunctions.constant(multiplier * multiplierUnit.toMillis(1L)),
        Suppliers2.constant(maxWaitUnit.toMillis(maxMultiple)));
  }

  /**
   * Exponential strategy whose base time is {@code maxWait} divided by 2^{@code callSize}, so the
   * sleep time doubles on each attempt and reaches {@code maxWait} at attempt {@code callSize}.
   *
   * @param callSize number of attempts to retry call
   * @param maxWait maximum wait time
   * @param multiplierTimeUnit {@link TimeUnit}
   * @return {@link WaitStrategy}
   */
  public static WaitStrategy decayingWait(int callSize, long maxWait, TimeUnit multiplierTimeUnit) {
    // One unit serves both base and maximum. With callSize 5 and maxWait 32 s the base is 1 s, so
    // the waits are 2, 4, 8, 16 and 32 s.
    return exponentialWait(maxWait / Math.pow(2d, callSize), multiplierTimeUnit, maxWait,
        multiplierTimeUnit);
  }

  public static WaitStrategy decayingWait(Supplier<Integer> callSizeSupplier,
                                          Supplier<Long> maxWaitSupplier, TimeUnit multiplierTimeUnit) {
    checkMillisPrecision(multiplierTimeUnit);
    // The base is computed from the ms maximum and the current call size on every call.
    return new ExponentialWaitStrategy((wait) -> wait / Math.pow(2d, callSizeSupplier.get()),
        Suppliers2.compose(multiplierTimeUnit::toMillis, maxWaitSupplier));
  }

  /**
   * Like {@link #decayingWait}, but the base time is the max wait time divided by the
   * sum of the series [2^1, 2^2, ..., 2^callSize], so the waits of {@code callSize} attempts add
   * up to the max wait time.
   *
   * @param callSize number of attempts to retry call
   * @param maxWait maximum wait time
   * @param multiplierTimeUnit {@link TimeUnit}
   * @return {@link WaitStrategy}
   */
  public static WaitStrategy geometricSumWait(int callSize, long maxWait, TimeUnit multiplierTimeUnit) {
    // Since 2 + 4 + ... + 2^n = 2(2^n - 1), callSize 3 and maxWait 14 s give a base of 1 s and
    // waits of 2, 4 and 8 s, totalling 14 s.
    return DynamicWaitStrategies.exponentialWait(maxWait / (2d * (Math.pow(2d, callSize) - 1)),
        multiplierTimeUnit, maxWait, multiplierTimeUnit);
  }

  public static WaitStrategy geometricSumWait(Supplier<Integer> maxAttemptsSupplier,
                                              Supplier<Long> maxWaitSupplier, TimeUnit multiplierTimeUnit) {
    checkMillisPrecision(multiplierTimeUnit);
    // The attempt count and the maximum are both read again on every call.
    return new ExponentialWaitStrategy((wait) -> wait / (2d * (Math.pow(2d, maxAttemptsSupplier.get()) - 1)),
        Suppliers2.compose(multiplierTimeUnit::toMillis, maxWaitSupplier));

  }

  /**
   * A multiplier of 1 gives one unit per Fibonacci step.
   */
  public static WaitStrategy fibonacciWait(TimeUnit multiplierTimeUnit, long maxWait, TimeUnit maxWaitTimeUnit) {
    return fibonacciWait(1d, multiplierTimeUnit, maxWait, maxWaitTimeUnit);
  }

  /**
   * Strategy that computes each sleep time as fibonacci numbers multiplied by
   * the base time, up to some {@code maxWait} and {@code maxWaitTimeUnit} bounds of units of time.
   *
   * @param multiplier base unit multiplier to apply to {@code multiplierUnit}
   * @param multiplierTimeUnit {@link TimeUnit}
   * @param maxWait max wait, in {@code maxWaitTimeUnit}
   * @param maxWaitTimeUnit {@link TimeUnit}
   * @return {@link com.github.rholder.retry.WaitStrategy}
   */
  public static WaitStrategy fibonacciWait(double multiplier, TimeUnit multiplierTimeUnit,
                                           long maxWait, TimeUnit maxWaitTimeUnit) {
    checkMillisPrecision(multiplierTimeUnit);
    checkMillisPrecision(maxWaitTimeUnit);
    return new FibonacciWaitStrategy(ConstantFunctions.constant(multiplier * multiplierTimeUnit.toMillis(1L)),
        Suppliers2.constant(maxWaitTimeUnit.toMillis(maxWait)));
  }

  public static WaitStrategy fibonacciWait(TimeUnit multiplierTimeUnit,
                                           Supplier<Long> maxWait, TimeUnit maxWaitTimeUnit) {
    checkMillisPrecision(multiplierTimeUnit);
    checkMillisPrecision(maxWaitTimeUnit);
    return new FibonacciWaitStrategy(ConstantFunctions.constant((double) multiplierTimeUnit.toMillis(1L)),
        Suppliers2.compose(maxWaitTimeUnit::toMillis, maxWait));
  }

  /**
   * Fibonacci strategy whose base time is the max wait time divided by the sum of the first
   * {@code callSize} fibonacci numbers, so the waits of {@code callSize} attempts add up to the
   * max wait time.
   *
   * @param callSize size of max retries
   * @param maxWait the max wait time in execution
   * @param maxWaitTimeUnit max wait {@link TimeUnit}
   * @return {@link WaitStrategy}
   */
  public static WaitStrategy fibonacciWait(int callSize, long maxWait, TimeUnit maxWaitTimeUnit) {
    // The sum F(1) + ... + F(n) equals F(n + 2) - 1; for callSize 5 that is 13 - 1 = 12, so
    // maxWait 12 s gives a base of 1 s.
    return fibonacciWait(((double) maxWait) / (binetFibonacci(callSize + 2) - 1), maxWaitTimeUnit,
        maxWait, maxWaitTimeUnit);
  }

  /**
   * Returns the fibonacci number at the given position, computed with Binet's formula.
   *
   * @param fibonacciNumber position in the fibonacci sequence
   * @return the fibonacci number
   */
  private static long binetFibonacci(int fibonacciNumber) {
    // Rounding removes floating-point error; position 7 gives 13.
    return Math.round((Math.pow(1 + SQRT_5, fibonacciNumber) - Math.pow(1 - SQRT_5, fibonacciNumber))
        / (Math.pow(2d, fibonacciNumber) * SQRT_5));
  }

  public static WaitStrategy fibonacciWait(Supplier<Integer> callSizeSupplier,
                                           Supplier<Long> maxWaitSupplier, TimeUnit maxWaitTimeUnit) {
    checkMillisPrecision(maxWaitTimeUnit);
    // The call size is read again on every call, together with the maximum.
    return new FibonacciWaitStrategy((wait) -> ((double) wait) / (binetFibonacci(callSizeSupplier.get() + 2) - 1),
        Suppliers2.compose(maxWaitTimeUnit::toMillis, maxWaitSupplier));
  }

  public static WaitStrategy fibonacciWait2(int callSize, long maxWaitTime, TimeUnit maxWaitTimeUnit) {
    // With callSize 5 and 3 s, F(5) = 5 gives a base of 600 ms; attempts 1 to 5 wait 600, 600,
    // 1200, 1800 and 3000 ms.
    return fibonacciWait(((double) maxWaitTime) / binetFibonacci(callSize), maxWaitTimeUnit,
        maxWaitTime, maxWaitTimeUnit);
  }

  /**
   * Fibonacci wait strategy whose base time is the max wait time divided by the
   * {@code callSize}-th fibonacci number, so the wait reaches the max wait time at the last retry.
   *
   * @param callSizeSupplier supplier for size of max retries
   * @param maxWaitSupplier supplier for max wait time for the last retry
   * @param maxWaitTimeUnit max wait {@link TimeUnit}
   * @return {@link WaitStrategy}
   */
  public static WaitStrategy fibonacciWait2(Supplier<Integer> callSizeSupplier,
                                            Supplier<Long> maxWaitSupplier, TimeUnit maxWaitTimeUnit) {
    checkMillisPrecision(maxWaitTimeUnit);
    // The base is recomputed each call, so the wait at attempt callSize equals the current
    // maximum.
    return new FibonacciWaitStrategy((wait) -> (double) wait / binetFibonacci(callSizeSupplier.get()),
        Suppliers2.compose(maxWaitTimeUnit::toMillis, maxWaitSupplier));
  }
}
