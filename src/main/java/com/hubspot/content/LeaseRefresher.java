/*
 * Keeps queue leases alive for tasks that workers are running. Callers register tasks with
 * addTask. Each run() pass prunes finished tasks from the shared list, adds their outcomes to the
 * atomic counters, picks tasks whose lease ends within the configured threshold and extends each
 * one through QueueClient. The list is locked while pruning so concurrent addTask calls wait. Each
 * task is locked during its extension, the same monitor Task.run holds while it deletes or
 * reschedules itself.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaseRefresher implements Runnable {
  private static final Logger LOG = LoggerFactory.getLogger(LeaseRefresher.class);

  private final QueueClient queue;
  private final ExceptionHandler errorReporter;
  /**
   * Shared between addTask and collectTasksToRefresh, both of which synchronize on the list
   * itself.
   */
  private final List<Task> tasks;

  public static class LeaseStats {
    private final int running;
    private final int size;

    public LeaseStats(int running, int size) {
      this.running = running;
      this.size = size;
    }

    public int getRunning() {
      return running;
    }

    public int getSize() {
      return size;
    }
  }

  /**
   * Replaced, not changed in place, by each pruning pass: running counts RUNNING tasks, and size
   * counts every unfinished task kept in the list.
   */
  private LeaseStats stats;

  private final AtomicInteger finishedCount;
  private final AtomicInteger totalExecutionTime;

  private final AtomicInteger successCount;
  private final AtomicInteger retryCount;

  public LeaseRefresher(ExceptionHandler errorReporter, QueueClient queue) {
    this.queue = queue;
    this.errorReporter = errorReporter;
    this.tasks = new ArrayList<Task>();

    this.finishedCount = new AtomicInteger();
    this.totalExecutionTime = new AtomicInteger();

    this.successCount = new AtomicInteger();
    this.retryCount = new AtomicInteger();

    stats = new LeaseStats(0, 0);
  }

  public void run() {
    int refreshes = 0;
    List<Task> refreshNeeded = collectTasksToRefresh();
    for (Task task : refreshNeeded) {
      // synchronize with worker to avoid overlapping clock
      synchronized(task) {
        // avoid refreshing if completed while waiting for lock
        if (task.getState() != Task.TaskState.FINISHED && task.getState() != Task.TaskState.FINISHING) {
          try {
            // A false return becomes an exception so it takes the same log-and-report path as a
            // thrown failure, and the stored expiry stays unchanged.
            if (queue.extendLease(task.getInfo(), task.getInfo().getLeaseSeconds())) {
              // Expiry is recomputed from now, e.g. 60 lease seconds at now = 1_000_000 ms gives
              // 1_060_000.
              long newExpiration = System.currentTimeMillis() + (1000 * task.getInfo().getLeaseSeconds());
              task.setLeaseExpiry(newExpiration);
              LOG.debug(String.format("Refreshed lease for %s, new expiration is %s", task.getInfo(), newExpiration));
              refreshes++;
            } else {
              throw new IllegalStateException();
            }
          } catch (Exception e) {
            LOG.error("Failed to refresh lease for task: " + task.getInfo(), e);
            errorReporter.reportWithDetails(e, new HttpRequestInfo().setMethod("refresh").setResource(LeaseRefresher.class.getSimpleName()));
          }
        }
      }
    }
    // The running and size counts come from the pruning pass made at the start of this call.
    String message = String.format("Refreshed %s / %s leases successfully - %s / %s tasks are running.", refreshes, refreshNeeded.size(), stats.running, stats.size);
    if (refreshNeeded.size() != 0) {
      LOG.info(message);
    } else {
      LOG.debug(message);
    }
  }

  public List<Task> getTasks() {
    return tasks;
  }

  private List<Task> collectTasksToRefresh() {
    List<Task> result = new ArrayList<Task>(tasks.size());
    synchronized (tasks) {
      int running = 0;
      int size = 0;
      Iterator<Task> iter = tasks.iterator();
      while (iter.hasNext()) {
        Task task = iter.next();
        Task.TaskState state = task.getState();
        // The volatile state is read once per task; WAITING and INITIALIZING tasks still count
        // toward size and get the expiry check.
        switch (state) {
          case WAITING:
          case INITIALIZING:
            break;
          case RUNNING:
            running++;
            break;
          case FINISHED:
          case FINISHING:
            // Finished tasks are counted and then removed, so no outcome is added twice; a
            // hard-failed task raises neither the success nor the retry count.
            finishedCount.incrementAndGet();
            if (task.getSuccess()) {
              successCount.incrementAndGet();
            } else if (task.isRetryRequested()) {
              retryCount.incrementAndGet();
            }
            totalExecutionTime.addAndGet(task.getExecutionMillis());
            iter.remove();
            continue;
        }
        size++;
        if (isLeaseExpiring(task)) {
          result.add(task);
        }
      }
      stats = new LeaseStats(running, size);
    }
    return result;
  }

  public AtomicInteger getFinishedCount() {
    return finishedCount;
  }

  public AtomicInteger getTotalExecutionTime() {
    return totalExecutionTime;
  }

  public AtomicInteger getSuccessCount() {
    return successCount;
  }

  public AtomicInteger getRetryCount() {
    return retryCount;
  }

  private boolean isLeaseExpiring(Task task) {
    long now = System.currentTimeMillis();
    // Remaining time is truncated to whole seconds before comparing, e.g. 29_999 ms left gives 29,
    // under a threshold of 30; an expired lease gives zero or less, so it qualifies for any
    // positive threshold.
    return (((task.getLeaseExpiry() - now) / 1000) < ZkBootstrap.getBootstrapProperties().getInt("pull.task.worker.refresh.lease.threshold.seconds"));
  }

  public void addTask(Task task) {
    synchronized (tasks) {
      tasks.add(task);
    }
  }

  public LeaseStats getStats() {
    // Called for its side effects: it prunes finished tasks, updates the counters and replaces
    // stats before they are returned.
    collectTasksToRefresh();
    return stats;
  }
}
