package com.hubspot.content;

import com.github.rholder.retry.StopStrategy;
import com.google.common.base.Preconditions;

import java.util.function.Supplier;

/**
 * Stops once the number of attempts made reaches the limit; with a limit of 3 it stops after the
 * third attempt.
 */
final class MaxAttemptStopStrategy implements StopStrategy {

  private final Supplier<Integer> maxAttemptSupplier;

  /**
   * Stops once the maximum number of attempts has been reached.
   *
   * @param maxAttemptSupplier provider for the maximum number of attempts
   */
  MaxAttemptStopStrategy(Supplier<Integer> maxAttemptSupplier) {
    this.maxAttemptSupplier = Preconditions.checkNotNull(maxAttemptSupplier, "Must provide a non-null max attempt provide");
  }

  @Override
  public boolean shouldStop(int previousAttemptNumber, long delaySinceFirstAttemptInMillis) {
    // The limit is read on every call, so a changed value applies immediately.
    final int maxAttempts = maxAttemptSupplier.get();
    Preconditions.checkState(maxAttempts >= 1, "Max attempt provider must return value >= 1, returned " + maxAttempts);
    return previousAttemptNumber >= maxAttempts;
  }
}
