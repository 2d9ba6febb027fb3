/*
 * Thread-safe per-key long counters kept as AtomicLongs in a ConcurrentHashMap. Writers go through
 * counterFor, which creates a key's counter on first use, while getCount reads without creating an
 * entry.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public class CounterMap<K> {
  protected ConcurrentMap<K, AtomicLong> counts = new ConcurrentHashMap<>();

  public long increment(K key) {
    return add(key, 1);
  }

  public long add(K key, long toAdd) {
    AtomicLong counter = counterFor(key);

    return counter.addAndGet(toAdd);
  }

  public long getCount(K key) {
    AtomicLong counter = counts.get(key);

    if (counter == null) {
      return 0L;
    }

    return counter.get();

  }
  /**
   * An absent key is created with a count of zero, and 0 is returned.
   */
  public long getAndReset(K key) {
    AtomicLong counter = counterFor(key);

    // The read and the reset happen in one atomic step, so a concurrent add is reported either by
    // this call or by the next one.
    long val = counter.getAndSet(0L);

    return val;
  }

  public Set<K> keys() {
    return counts.keySet();
  }

  public void resetAll() {
    for (K key : counts.keySet()) {
      AtomicLong num = counts.get(key);
      num.set(0);
    }
  }

  private AtomicLong counterFor(K key) {
    AtomicLong counter = counts.get(key);

    if (counter == null) {
      counter = new AtomicLong();

      // If another thread inserted a counter first, that counter is adopted, so no increments land
      // in a discarded AtomicLong.
      AtomicLong exists = counts.putIfAbsent(key, counter);

      if (exists != null) {
        counter = exists;
      }
    }

    return counter;
  }
}
