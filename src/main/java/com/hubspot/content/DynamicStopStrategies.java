package com.hubspot.content;

import com.github.rholder.retry.StopStrategy;

import java.util.function.Supplier;

public final class DynamicStopStrategies {

  private DynamicStopStrategies() {}

  /**
   * Stop after a dynamic number of attempts.
   *
   * @param maxAttemptsSupplier the configurable number of attempts before giving up
   * @return {@link com.github.rholder.retry.StopStrategy}
   */
  public static StopStrategy stopAfterAttempts(Supplier<Integer> maxAttemptsSupplier) {
    // The limit is read again on every shouldStop call, so it can change while retries are
    // running.
    return new MaxAttemptStopStrategy(maxAttemptsSupplier);
  }

}
