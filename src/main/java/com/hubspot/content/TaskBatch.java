/*
 * A list of queued requests returned together with a time in milliseconds and a result count.
 */
package com.hubspot.content;

import java.util.List;

public class TaskBatch {
  private final List<QueuedRequest> tasks;
  private final long timeMillis;
  private final int resultCount;

  public TaskBatch(List<QueuedRequest> tasks, long timeMillis, int resultCount) {
    // The list is stored without a copy. A null list would make hasTasks throw
    // NullPointerException.
    this.tasks = tasks;
    this.timeMillis = timeMillis;
    this.resultCount = resultCount;
  }

  public List<QueuedRequest> getTasks() {
    return tasks;
  }

  public boolean hasTasks() {
    return tasks.size() > 0;
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public int getResultCount() {
    return resultCount;
  }

}
