package com.hubspot.content;

public interface RateLimiter2 {

  public boolean isRateLimited();

  /**
   * Tries to acquire a permit.
   *
   * @return true if a permit was acquired
   */
  public boolean tryAcquire() throws Exception;

  /**
   * Called through RateLimitedTask.taskFinished.
   */
  public void release() throws Exception;

}
