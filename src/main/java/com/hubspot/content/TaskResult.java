/*
 * Immutable outcome of a task run: success, retry or hard fail, with an optional retry delay in
 * milliseconds. Task.run uses the kind to delete or reschedule the queue entry, and prints the
 * label in its completion log.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.concurrent.TimeUnit;

/**
 * The result of a TaskFactory
 *
 * Do not create results by hand, but instead use
 *    TaskResult.success();
 *    TaskResult.retry();
 *    TaskResult.retryAfter(5, TimeUnit.SECONDS);
 *    TaskResult.hardFail()
 */
public class TaskResult {
  private final ResultKind kind;
  /**
   * Present only for results built by retryAfter; otherwise Task.run falls back to its configured
   * retry delay.
   */
  private final Optional<Long> retryDelay;

  private TaskResult(ResultKind kind, Optional<Long> retryDelay) {
    this.kind = kind;
    this.retryDelay = retryDelay;
  }
  
  /**
   * Each label completes Task's final log line, as in executed SUCCESSFULLY.
   */
  enum ResultKind {
    SUCCESS("SUCCESSFULLY"),
    RETRY("WITH RETRY"),
    HARD_FAIL("WITH HARD FAIL");
    
    private final String label;
    
    private ResultKind(String label) {
      this.label = label;
    }
    
    private String getLabel() {
      return label;
    }
  }

  public static TaskResult success() {
    return new TaskResult(ResultKind.SUCCESS, Optional.<Long>absent());
  }

  public static TaskResult retry() {
    return new TaskResult(ResultKind.RETRY, Optional.<Long>absent());
  }

  public static TaskResult retryAfter(long wait, TimeUnit timeUnit) {
    // Stores the wait in milliseconds, e.g. retryAfter(5, SECONDS) keeps 5000.
    return new TaskResult(ResultKind.RETRY, Optional.<Long>of(timeUnit.toMillis(wait)));
  }

  public static TaskResult hardFail() {
    return new TaskResult(ResultKind.HARD_FAIL, Optional.<Long>absent());
  }

  public boolean isSuccess() {
    return this.kind == ResultKind.SUCCESS;
  }

  public boolean isRetry() {
    return this.kind == ResultKind.RETRY;
  }

  public boolean isHardFail() {
    return this.kind == ResultKind.HARD_FAIL;
  }

  public String getDescription() {
    return this.kind.getLabel();
  }

  public Optional<Long> getRetryDelay() {
    return retryDelay;
  }
}
