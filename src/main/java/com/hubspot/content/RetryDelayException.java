/*
 * Unchecked exception asking AsyncRetryer to retry after the given delay, stored in milliseconds;
 * stack traces are not captured.
 */
package com.hubspot.content;

import java.util.concurrent.TimeUnit;

public class RetryDelayException extends RuntimeException {

  private final long delayMillis;

  public RetryDelayException(long delay, TimeUnit timeUnit) {
    this.delayMillis = timeUnit.toMillis(delay);
  }

  public long getDelayMillis() {
    return delayMillis;
  }

  @Override
  public synchronized Throwable fillInStackTrace() {
    return this;
  }
}
