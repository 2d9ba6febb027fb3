/*
 * PullResult for a batch of pulled tasks that share one lease length, one lease start and one
 * execution count.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public class PullTaskBatch implements PullResult {
  private final List<PullTask> tasks;
  private final int leaseSeconds;
  private final long leaseStartMillis;
  private final int execCount;

  public PullTaskBatch(List<PullTask> tasks, int leaseSeconds, long leaseStartMillis, int execCount) {
    // The list is copied, so later changes to the caller's list do not reach the batch, and a null
    // list throws NullPointerException. getTasks hands out this internal copy itself.
    this.tasks = new ArrayList<>(tasks);
    this.leaseSeconds = leaseSeconds;
    this.leaseStartMillis = leaseStartMillis;
    this.execCount = execCount;
  }

  public List<PullTask> getTasks() {
    return tasks;
  }

  @Override
  public boolean hasTasks() {
    // An empty task list counts as having no tasks.
    return !tasks.isEmpty();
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
