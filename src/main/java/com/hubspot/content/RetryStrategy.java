/*
 * Combines one wait strategy and one stop strategy into a single object that the retry library can
 * use as both, forwarding each call with its arguments unchanged to the matching delegate.
 */
package com.hubspot.content;

import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategy;

public final class RetryStrategy implements StopStrategy, WaitStrategy {

  private final WaitStrategy waitStrategy;
  private final StopStrategy stopStrategy;

  /**
   * The delegates are fixed for the object's life, so one instance gives the same policy to every
   * retry that uses it.
   */
  public RetryStrategy(WaitStrategy waitStrategy, StopStrategy stopStrategy) {
    this.waitStrategy = waitStrategy;
    this.stopStrategy = stopStrategy;


  }

  @Override
  public long computeSleepTime(int previousAttemptNumber, long delaySinceFirstAttemptInMillis) {
    return waitStrategy.computeSleepTime(previousAttemptNumber, delaySinceFirstAttemptInMillis);
  }

  @Override
  public boolean shouldStop(int previousAttemptNumber, long delaySinceFirstAttemptInMillis) {
    return stopStrategy.shouldStop(previousAttemptNumber, delaySinceFirstAttemptInMillis);
  }

}
