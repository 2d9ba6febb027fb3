/*
 * Rate limiter that never limits: every acquire succeeds and release does nothing.
 */
package com.hubspot.content;

public class NoOpRateLimiter implements RateLimiter2 {

  @Override
  public boolean isRateLimited() {
    return false;
  }

  @Override
  public boolean tryAcquire() throws Exception {
    return true;
  }

  @Override
  public void release() throws Exception {
  }

}
