/*
 * Base class for tasks whose doCall is retried on any exception. call builds a retryer from the
 * configured attempt limit and wait, then runs doCall through it. On final failure it logs the
 * exception and any getErrorMessage text, then rethrows unchecked.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.google.common.base.Throwables;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetryableCallable<T> implements Callable<T> {
  private static final Logger LOG = LoggerFactory.getLogger(RetryableCallable.class);

  private final int maxRetries;
  private final int sleepMs;
  private final int maxWaitMs;

  public RetryableCallable(ConfigSource config) {
    this.maxRetries = config
        .getIntOptional("retryablecallable.maxretries")
        .or(5);
    this.sleepMs = config
        .getIntOptional("retryablecallable.sleepms")
        .or(200);
    // When no keys are configured, the wait limit defaults to 5 × 200 = 1000 ms; sleepMs is used
    // only here.
    this.maxWaitMs = config
        .getIntOptional("retryablecallable.maxwaitms")
        .or(maxRetries * sleepMs);
  }

  /**
   * Subclasses can return extra text to log on failure; null skips that log line.
   */
  protected String getErrorMessage() {
    return null;
  }

  protected abstract T doCall() throws Exception;

  public T call() throws Exception {
    // stopAfterAttempt counts total attempts, so maxRetries 5 means at most five doCall runs.
    final Retryer<T> retryer = RetryerBuilder.<T> newBuilder()
        .retryIfException()
        .withStopStrategy(StopStrategies.stopAfterAttempt(maxRetries))
        .withWaitStrategy(DynamicWaitStrategies.exponentialWait(TimeUnit.MILLISECONDS, maxWaitMs, TimeUnit.MILLISECONDS))
        .build();

    try {
      return retryer.call(new Callable<T>() {
        @Override
        public T call() throws Exception {
          return doCall();
        }
      });
    } catch (Exception e) {
      LOG.error("Encountered exception", e);
      final String errorMessage = getErrorMessage();
      if (errorMessage != null) {
        LOG.error(String.format("Error message: %s", errorMessage));
      }
      // A RuntimeException is rethrown as is; checked exceptions, such as the retryer's
      // ExecutionException or RetryException, are wrapped.
      throw Throwables.propagate(e);
    }
  }
}
