/*
 * Runs one task while holding a ZkLock on a path, or a fallback task when the lock can't be had.
 * Callers configure it fluently, then call run. The acquirer supplier decides how the lock is
 * taken. By default it blocks in lock() and then reports true, so the fallback runs only after
 * withTimeout swaps in tryLock. Checked exceptions from either task surface as RuntimeException.
 */
package com.hubspot.content;

import com.netflix.curator.framework.CuratorFramework;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class LockRunner<T> {
  private final ZkLock lock;

  private Supplier<Boolean> acquirer;
  private Callable<T> lockedTask;
  private Callable<T> fallbackTask;

  private LockRunner(CuratorFramework curator, String path) {
    this.lock = new ZkLock(curator, path);
    // Default acquirer returns true only after lock() returns, which happens only once the lock is
    // held.
    this.acquirer = () -> {
      lock.lock();
      return true;
    };

    this.lockedTask = () -> null;
    this.fallbackTask = () -> null;
  }

  public static LockRunner<Void> createVoid(CuratorFramework curator, String path) {
    return create(curator, path);
  }

  public static <T> LockRunner<T> create(CuratorFramework curator, String path) {
    return new LockRunner<T>(curator, path);
  }

  public LockRunner<T> withTimeout(TimeUnit unit, long duration) {
    this.acquirer = () -> lock.tryLock(unit, duration);
    return this;
  }

  public LockRunner<T> onLockedRunnable(Runnable runnable) {
    return onLocked(() -> {
      runnable.run();
      return null;
    });
  }

  public LockRunner<T> onLocked(Callable<T> runnable) {
    this.lockedTask = runnable;
    return this;
  }

  public LockRunner<T> onFallbackRunnable(Runnable runnable) {
    return onFallback(() -> {
      runnable.run();
      return null;
    });
  }

  public LockRunner<T> onFallback(Callable<T> runnable) {
    this.fallbackTask = runnable;
    return this;
  }

  /**
   * The lock is released in finally, so it is let go even when the locked task throws; the
   * fallback runs without the lock and releases nothing.
   */
  public T run() {
    if (acquirer.get()) {
      try {
        return callUnchecked(lockedTask);
      } finally {
        lock.release();
      }
    } else {
      return callUnchecked(fallbackTask);
    }
  }

  /**
   * RuntimeExceptions pass through unchanged; checked exceptions are wrapped in a
   * RuntimeException, so run needs no throws clause.
   */
  private static <T> T callUnchecked(Callable<T> callable) {
    try {
      return callable.call();
    } catch (Exception e) {
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }

      throw new RuntimeException(e);
    }
  }
}
