/*
 * Builds retryers from two named configuration values, which it reads on each createRetryer call.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.concurrent.TimeUnit;

@Singleton
public class RetryerFactory {

  private final Value<Integer> maxRetries;
  private final Value<Integer> maxWaitMs;

  @Inject
  public RetryerFactory(
    @Named("contacts.basic.retryer.maxretries") Value<Integer> maxRetries,
    @Named("contacts.basic.retryer.maxwaitms") Value<Integer> maxWaitMs
    ) {
    super();
    this.maxRetries = maxRetries;
    this.maxWaitMs = maxWaitMs;
  }

  public <T> Retryer<T> createRetryer() {
    // Built from a raw builder and returned unchecked as any T. It retries on any exception, stops
    // after maxRetries attempts and waits by maxWaitMs milliseconds.
    Retryer retryer = RetryerBuilder.newBuilder()
      .retryIfException()
      .withStopStrategy(StopStrategies.stopAfterAttempt(maxRetries.get()))
      .withWaitStrategy(DynamicWaitStrategies.exponentialWait(TimeUnit.MILLISECONDS, maxWaitMs.get(), TimeUnit.MILLISECONDS))
      .build();
    return retryer;
  }
}
