/*
 * Common view of what a queue pull returned: whether any task came back, plus the lease length,
 * lease start and execution count.
 */
package com.hubspot.content;

public interface PullResult {
  public boolean hasTasks();

  public int getLeaseSeconds();

  public long getLeaseStartMillis();

  public int getExecCount();
}
