/*
 * Deprecated factory for ConnectionLimiter. create wraps a windowed CountedSource from Limiters2,
 * passing the limit as both arguments. unlimited returns one shared instance that accepts every
 * acquire and reports -1 for each limit and count. The semaphore variant forwards each call to its
 * delegate, so its quiet and plain acquire and release behave identically, and both limit getters
 * return the delegate's limit.
 */
package com.hubspot.content;

import java.util.concurrent.TimeUnit;

@Deprecated
public class Limiters {

  @Deprecated
  public static ConnectionLimiter create(int limit) {
    return new SemaphoreLimiter(limit);
  }

  @Deprecated
  public static ConnectionLimiter unlimited() {
    return UNLIMITED;
  }

  static class SemaphoreLimiter implements ConnectionLimiter {

    private final CountedSource delegate;

    public SemaphoreLimiter(int limit) {
      this.delegate = Limiters2.windowed(limit, limit);
    }

    @Override
    public int getLimit() {
      return delegate.getLimit();
    }

    @Override
    public void acquireQuietly() {
      delegate.acquire();
    }

    @Override
    public void releaseQuietly() {
      delegate.release();
    }

    @Override
    public void acquire() {
      delegate.acquire();
    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit unit) {
      return delegate.tryAcquire(timeout, unit);
    }

    @Override
    public void release() {
      delegate.release();
    }

    @Override
    public int getPermitLimit() {
      return delegate.getLimit();
    }

    @Override
    public int getCount() {
      return delegate.getCount();
    }
  }

  static final class UnlimitedLimiter implements ConnectionLimiter {

    private UnlimitedLimiter() {
    }

    @Override
    public void acquire() {
    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit unit) {
      return true;
    }

    @Override
    public void release() {
    }

    @Override
    public int getPermitLimit() {
      // -1 stands for no limit here and in getLimit and getCount.
      return -1;
    }

    @Override
    public void acquireQuietly() {
    }

    @Override
    public void releaseQuietly() {
    }

    @Override
    public int getLimit() {
      return -1;
    }

    @Override
    public int getCount() {
      return -1;
    }
  }

  /**
   * The class holds no state, so this one instance is returned by every call to unlimited().
   */
  private static ConnectionLimiter UNLIMITED = new UnlimitedLimiter();
}
