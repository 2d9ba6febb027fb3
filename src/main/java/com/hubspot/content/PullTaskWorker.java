package com.hubspot.content;

import com.google.common.io.Closeables;
import com.google.inject.Inject;
import com.netflix.curator.framework.CuratorFramework;
import com.yammer.dropwizard.lifecycle.Managed;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricsRegistry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of a worker on one pull queue of the task service: the subclass makes the tasks it runs,
 * names its worker group and tells which portal a task belongs to. The worker reports failures to
 * the notifier, records its metrics in the registry and coordinates through the started curator.
 * <p>
 * Once started it leases as many tasks as it has idle threads, runs each on its threads (within
 * the group's per-portal rate limit, and only if no newer task preempts it) and keeps the leases
 * of the tracked tasks fresh until they finish.
 */
public abstract class PullTaskWorker implements Managed {
  private static final Logger LOG = LoggerFactory.getLogger(PullTaskWorker.class);

  protected final ExceptionHandler notifier;
  protected final MetricsRegistry metricsRegistry;
  protected final QueueClient queueClient;
  protected final String queueName;
  protected final CuratorFramework curator;

  private ConfigSource config;

  // Initialized in start()
  private int leaseSeconds;
  private int threads;
  private LeaseRefresher refresher;
  private ZkPreempter<Task> preempter;
  private ExecutorService workers;
  private ScheduledExecutorService scheduler;
  private ScheduledFuture<?> poller;

  public PullTaskWorker(ExceptionHandler notifier, MetricsRegistry metricsRegistry,
      QueueClient queueClient, String queueName, CuratorFramework curator) {
    this.notifier = notifier;
    this.metricsRegistry = metricsRegistry;
    this.queueClient = queueClient;
    this.queueName = queueName;
    this.curator = curator;
  }

  @Inject
  public void setConfig(ConfigSource config) {
    this.config = config;
  }

  public abstract String getGroupName();

  public abstract int getPortalId3(Task task);

  public abstract Task createTask();

  @Override
  public void start() throws Exception {
    leaseSeconds = config.getIntValue("pull.task.worker.lease.seconds", 60).get();
    threads = config.getIntValue("pull.task.worker.threads", 10).get();
    int pollMillis = config.getIntValue("pull.task.worker.poll.millis", 1000).get();

    refresher = new LeaseRefresher(notifier, queueClient);
    preempter = new ZkPreempter<Task>(getGroupName(), config, curator);
    gauge("finished", refresher.getFinishedCount());
    gauge("succeeded", refresher.getSuccessCount());
    gauge("retried", refresher.getRetryCount());
    gauge("execution-millis", refresher.getTotalExecutionTime());

    workers = Executors.newFixedThreadPool(threads, ThreadFactories.newDaemonThreadFactory(getGroupName() + "-worker"));
    scheduler = Executors.newScheduledThreadPool(2, ThreadFactories.newDaemonThreadFactory(getGroupName() + "-poller"));
    scheduler.scheduleWithFixedDelay(refresher, pollMillis, pollMillis, TimeUnit.MILLISECONDS);
    poller = scheduler.scheduleWithFixedDelay(this::poll, 0, pollMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Stops leasing, lets the leased tasks finish within one lease length while their leases are
   * still refreshed, then stops the refresher and closes the curator this worker owns.
   */
  @Override
  public void stop() throws Exception {
    // poll holds this lock, so no lease call is under way once the poller is cancelled
    synchronized (this) {
      poller.cancel(false);
    }
    workers.shutdown();
    workers.awaitTermination(leaseSeconds, TimeUnit.SECONDS);
    scheduler.shutdownNow();
    Closeables.closeQuietly(curator);
  }

  private void gauge(String name, final AtomicInteger count) {
    metricsRegistry.newGauge(getClass(), name, queueName, new Gauge<Integer>() {
      @Override
      public Integer value() {
        return count.get();
      }
    });
  }

  /**
   * Leases one task for each thread that no tracked task holds.
   */
  private synchronized void poll() {
    try {
      int idle = threads - refresher.getStats().getSize();
      if (idle > 0) {
        for (PullTask info : queueClient.listLeases(queueName, leaseSeconds, idle).getTasks()) {
          submit(info);
        }
      }
    } catch (Throwable t) {
      LOG.error(String.format("Failed to lease tasks from queue %s", queueName), t);
      notifier.reportWithDetails(t, new HttpRequestInfo().setMethod("lease").setResource(queueName));
    }
  }

  private void submit(PullTask info) {
    Task task = createTask().initialize(config, notifier, queueClient, info);
    try {
      RateLimitedTask<Task> limited = new RateLimitedTask<Task>(curator, getGroupName(), getPortalId3(task), null, task, config);
      if (limited.isRateLimited() || !limited.tryAcquire2()) {
        // The portal has as many tasks running as it may: try this one again later
        long delay = TimeUnit.SECONDS.toMillis(config.getLong("pull.task.worker.retry.seconds"));
        queueClient.rescheduleTask(info, System.currentTimeMillis() + delay);
        return;
      }
      boolean superseded;
      try {
        superseded = task.isPreemptable() && !preempter.tryPreempt(task);
      } catch (Throwable t) {
        limited.taskFinished();
        throw t;
      }
      if (superseded) {
        // A newer task makes this one obsolete
        limited.taskFinished();
        task.deleteFromQueue();
        return;
      }
      workers.execute(() -> execute(task, limited));
      // A task that finishes before it is tracked is pruned by the next refresh
      refresher.addTask(task);
    } catch (Throwable t) {
      report(task, t);
    }
  }

  private void execute(Task task, RateLimitedTask<Task> limited) {
    try {
      task.run();
      task.onComplete();
    } catch (Throwable t) {
      report(task, t);
    } finally {
      try {
        if (task.isPreemptable()) {
          preempter.deleteTaskNode(task);
        }
        limited.taskFinished();
      } catch (Throwable t) {
        report(task, t);
      }
    }
  }

  private void report(Task task, Throwable t) {
    LOG.error(String.format("Task %s failed in worker %s", task.getInfo(), getGroupName()), t);
    notifier.reportWithDetails(t, task.buildErrorContext(task.getInfo()));
  }
}
