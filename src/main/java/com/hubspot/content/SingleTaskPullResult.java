/*
 * PullResult carrying at most one task, where a null task stands for an empty pull.
 */
package com.hubspot.content;

public class SingleTaskPullResult implements PullResult {
  private final PullTask task;
  private final int leaseSeconds;
  private final long leaseStartMillis;
  private final int execCount;

  /**
   * The lease values and execCount are stored apart from the task's own copies, and nothing here
   * checks that they agree.
   */
  public SingleTaskPullResult(PullTask task, int leaseSeconds, long leaseStartMillis, int execCount) {
    this.task = task;
    this.leaseSeconds = leaseSeconds;
    this.leaseStartMillis = leaseStartMillis;
    this.execCount = execCount;
  }

  public PullTask getTask() {
    return task;
  }

  @Override
  public boolean hasTasks() {
    return task != null;
  }

  @Override
  public int getLeaseSeconds() {
    return leaseSeconds;
  }

  @Override
  public long getLeaseStartMillis() {
    return leaseStartMillis;
  }

  @Override
  public int getExecCount() {
    return execCount;
  }

}
