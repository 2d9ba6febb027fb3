package com.hubspot.content;

import java.util.concurrent.TimeUnit;

/**
 * Successful acquires are paired with release; some implementations ignore release.
 */
public interface Limiter {
  void acquire();

  boolean tryAcquire(long timeout, TimeUnit timeUnit);

  void release();

  // returns limit specified at construction. If this value does not exist, returns -1.
  int getLimit();

}
