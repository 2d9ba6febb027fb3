package com.hubspot.content;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.math.RandomUtils;

/**
 * One instance per request. retryCount persists across all attempts of that request.
 */
public class RetryScheduler {

  private static final ThreadFactory retryThreadFactory =
      ThreadFactories.newDaemonThreadFactory("NioHttpClient-Retry");

  /**
   * Five daemon threads shared by all clients. They only start retryTask, which hands the request
   * back to the async client.
   */
  private static final ScheduledExecutorService retryScheduler =
      Executors.newScheduledThreadPool(5, retryThreadFactory);

  private final Runnable retryTask;
  private final RetryPolicy retryPolicy;
  private final int maxRetries;
  private final int maxRetryDelayMillis;
  private final int baseDelayMillis;
  private final AtomicInteger retryCount = new AtomicInteger();

  public RetryScheduler(Runnable retryTask, HttpClientConfig config, RetryPolicy retryPolicy) {
    this.retryTask = retryTask;
    // A null policy means the request is never retried.
    this.retryPolicy = retryPolicy == null ? new NeverRetryPolicy() : retryPolicy;

    maxRetries = config.getRetries();
    maxRetryDelayMillis = config.getMaxBackoffMillis();
    baseDelayMillis = config.getInitialBackoffMillis();
  }

  /**
   * If a response is bad, ask the retryPolicy if we should retry. If so, queue a retry in the future
   * and return true, otherwise return false to indicate we are giving up
   */
  public boolean shouldRetryResponse(HttpRequest2 request, HttpResponse2 response) {
    // The count is checked before retry() increments it. With maxRetries 3 there are at most 3
    // retries, so 4 attempts. A value of zero or less disables retries.
    boolean shouldRetry = (retryPolicy.shouldRetryResponse(request, response) && retryCount.get() < maxRetries);
    if (shouldRetry) {
      retry();
    }
    return shouldRetry;
  }

  /**
   * If a exception occurred, ask the retryPolicy if we should retry. If so, queue a retry in the future
   * and return true, otherwise return false to indicate we are giving up
   */
  public boolean shouldRetryException(HttpRequest2 request, IOException ex) {
    boolean shouldRetry = (retryPolicy.shouldRetryException(request, ex) && retryCount.get() < maxRetries);
    if (shouldRetry) {
      retry();
    }
    return shouldRetry;
  }

  /**
   * Queue a retry of the original request. The delay grows with the square of the retry count,
   * plus some jitter, and is capped at the maximum retry delay.
   */
  private void retry() {
    retryCount.incrementAndGet();
    retryScheduler.schedule(retryTask, computeBackoffDelay(), TimeUnit.MILLISECONDS);
  }

  /**
   * With base 100: retry 1 waits 100 plus 0 to 24 ms of jitter, retry 2 waits 400 plus jitter,
   * retry 3 waits 900 plus jitter. Each result is then capped at maxRetryDelayMillis.
   */
  private int computeBackoffDelay() {
    int count = retryCount.get();

    int delay = baseDelayMillis * count * count;
    // The bound is at least 1, because nextInt(0) throws. A base below 4 therefore gives zero
    // jitter.
    delay += RandomUtils.nextInt(Math.max(1, baseDelayMillis / 4)); // jitter
    delay = Math.min(maxRetryDelayMillis, delay);  // limit

    return delay;
  }

  static final class NeverRetryPolicy implements RetryPolicy {

    private NeverRetryPolicy() {
      super();
    }

    @Override
    public boolean shouldRetryResponse(HttpRequest2 request, HttpResponse2 response) {
      return false;
    }

    @Override
    public boolean shouldRetryException(HttpRequest2 request, IOException ex) {
      return false;
    }

  }

}
