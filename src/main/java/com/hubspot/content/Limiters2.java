/*
 * Provides three Limiter implementations: one that does nothing, one that caps both concurrent
 * holders and admissions per one-second window, and a wrapper around RateLimiter. In the windowed
 * limiter, acquiring takes a semaphore permit first and then an admission in the current window,
 * and gives the permit back if admission fails. release returns only the semaphore permit, so
 * admissions count against their window whether or not they are released.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.seventeen.common.util.concurrent.RateLimiter;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Limiters2 {

  private Limiters2() {

  }

  public static CountedSource unlimited() {
    return UnlimitedLimiter.INSTANCE;
  }

  public static CountedSource windowed(int limit, int maxConcurrent) {
    return new WindowedSemaphoreLimiter(limit, maxConcurrent);
  }


  public static Limiter rateLimited(int permitsPerSecond) {
    return new PermitRateLimiter(permitsPerSecond);
  }

  /**
   * Never blocks or refuses; getLimit and getCount return -1, the value the Limiter contract uses
   * when no limit exists.
   */
  enum UnlimitedLimiter implements CountedSource {

    INSTANCE;

    @Override
    public void acquire() {

    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit timeUnit) {
      return true;
    }

    @Override
    public void release() {}

    @Override
    public int getLimit() {
      return -1;
    }

    @Override
    public int getCount() {
      return -1;
    }
  }

  static class WindowedSemaphoreLimiter implements CountedSource {

    private final int limit;
    private final int maxConcurrent;
    private final Semaphore semaphore;
    /**
     * windowStart is compared against System.nanoTime readings; windowCount counts admission
     * attempts since then, rejected ones included.
     */
    private final AtomicLong windowStart;
    private final AtomicInteger windowCount;

    private final static long windowNanos = TimeUnit.SECONDS.toNanos(1);


    private WindowedSemaphoreLimiter(int limit, int maxConcurrent) {
      this.maxConcurrent = maxConcurrent;
      this.limit = limit;
      this.windowStart = new AtomicLong(1);
      this.windowCount = new AtomicInteger();
      this.semaphore = new Semaphore(maxConcurrent);
    }

    @Override
    public void acquire() {
      this.semaphore.acquireUninterruptibly();
      boolean acquisitionSuccessful = false;
      try {
        // No timeout here, so tryAdmit waits through as many windows as it needs.
        acquisitionSuccessful = tryAdmit(Optional.<Long>absent(), System.nanoTime());
      } finally {
        if (!acquisitionSuccessful) {
          semaphore.release();
        }
      }
    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit timeUnit) {
      // Taken before the semaphore wait, so time spent waiting for a permit counts against the
      // timeout that tryAdmit checks.
      long now = System.nanoTime();
      boolean acquisitionSuccessful = false;
      try {
        if (!this.semaphore.tryAcquire(timeout, timeUnit)) {
          return false;
        }
        try {
          acquisitionSuccessful = tryAdmit(Optional.of(timeUnit.toNanos(timeout)), now);
          return acquisitionSuccessful;
        } finally {
          if (!acquisitionSuccessful) {
            semaphore.release();

          }
        }
      } catch (InterruptedException e) {
        throw Throwables.propagate(e);
      }
    }

    private boolean tryAdmit(Optional<Long> timeoutNanos, long startNanos) {
      while (true) {
        long windowStart = this.windowStart.get();
        long now = System.nanoTime();
        long windowElapsed = now - windowStart;
        if (windowElapsed > windowNanos) {
          // Only the thread whose compareAndSet wins resets the count, so each rollover clears it
          // just once.
          if (this.windowStart.compareAndSet(windowStart, now)) {
            windowCount.set(0);
          }
        }
        // Every attempt increments the count, so rejected attempts push it past limit until the
        // next rollover resets it; with limit 2, a third caller in the same window sees 3 and
        // waits.
        if ((this.windowCount.incrementAndGet()) <= limit) {
          return true;
        } else {
          // The timeout is checked only after a rejected attempt, against the time elapsed since
          // startNanos.
          if (timeoutNanos.isPresent() && (now - startNanos) > timeoutNanos
              .get()) {
            return false;
          }
        }

        try {
          // Sleeps for the rest of the current window, then loops to try again; for example, 300
          // ms into a window it sleeps 700 ms.
          long nanosSinceStart = Math.min(windowNanos, now - windowStart);
          long nanosUntilEnd = windowNanos - nanosSinceStart;
          long millis = TimeUnit.NANOSECONDS.toMillis(nanosUntilEnd);

          Thread.sleep(millis);
        } catch (InterruptedException e) {
          throw Throwables.propagate(e);
        }
      }
    }

    @Override
    public void release() {
      semaphore.release();
    }

    @Override
    public int getLimit() {
      return this.limit;
    }

    @Override
    public int getCount() {
      // Reports the concurrency cap, not how many permits are held.
      return this.maxConcurrent;
    }
  }

  static class PermitRateLimiter implements Limiter {

    private final RateLimiter rateLimiter;
    private final int permitsPerSecond;

    private PermitRateLimiter(int permitsPerSecond) {
      this.permitsPerSecond = permitsPerSecond;
      this.rateLimiter = RateLimiter.create(permitsPerSecond, 1, TimeUnit.SECONDS);
    }

    @Override
    public void acquire() {
      this.rateLimiter.acquire();
    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit unit) {
      return this.rateLimiter.tryAcquire(timeout, unit);
    }

    @Override
    public void release() {
      // no-op
    }

    @Override
    public int getLimit() {
      return this.permitsPerSecond;
    }
  }
}
