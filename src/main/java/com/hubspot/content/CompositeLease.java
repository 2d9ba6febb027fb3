package com.hubspot.content;

import java.util.List;

/**
 * Combines several leases: acquires all of them or none, and releases
 * them together with one call to {@link CompositeLease#release}.
 */
public class CompositeLease implements RateLimiter2 {
  private final List<RateLimiter2> leases;

  public CompositeLease(List<RateLimiter2> leases) {
    this.leases = leases;
  }

  @Override
  public boolean isRateLimited() {
    // Limited if any lease is; an empty list never is.
    for (RateLimiter2 lease : leases) {
      if (lease.isRateLimited()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean tryAcquire() throws Exception {
    boolean result = true;
    // Acquires in list order. On a refusal or exception at index i, only leases 0 to i-1 are
    // released, since lease i was not acquired. An empty list returns true.
    for (int i = 0; i < leases.size(); i++) {
      boolean acquired;
      try {
        acquired = leases.get(i).tryAcquire();
      } catch (Exception ex) {
        releaseFirst(i);
        throw ex;
      }
      if (!acquired) {
        result = false;
        releaseFirst(i);
        break;
      }
    }
    return result;
  }

  @Override
  public void release() throws Exception {
    releaseFirst(leases.size());
  }

  /**
   * Releases the first n leases. May throw an exception but all leases
   * will be released before the exception is thrown.
   */
  private void releaseFirst(int n) throws Exception {
    Exception exception = null;
    for (int i = 0; i < n; i++) {
      try {
        leases.get(i).release();
      } catch (Exception e) {
        // Keeps releasing after a failure; only the last exception is rethrown.
        exception = e;
      }
    }
    if (exception != null) {
      throw exception;
    }
  }

}
