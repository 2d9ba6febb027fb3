package com.hubspot.content.model.loader;

import java.io.Serializable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A value that is loaded on first access, guarded by a lock.
 *
 * @param <T> The type of the lazy loaded thing.
 */
public abstract class LazyLoadingValue<T> implements Serializable {
  private static final long serialVersionUID = 4041012691064359018L;

  private final Lock lock = new ReentrantLock();
  private volatile T value;

  public T get() {
    // The lock is skipped once a non-null value is stored.
    if (value == null) {
      lock.lock();
      try {
        // This is checked again under the lock so that concurrent callers run load() only once. A
        // null result is loaded again on the next get().
        if (value == null) {
          value = load();
        }
      } finally {
        lock.unlock();
      }
    }

    return value;
  }

  public abstract T load();
}
