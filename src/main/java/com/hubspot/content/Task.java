/*
 * Base class for a unit of pulled-queue work and its lifecycle. initialize moves a task from
 * INITIALIZING to WAITING and sets its first lease expiry. run, accepted only from WAITING,
 * executes the work through TaskFactory.createTask or executeTask2. In FINISHING it then deletes
 * the queue entry on success or hard failure, otherwise reschedules it, and it ends in FINISHED.
 * LeaseRefresher reads the volatile state, and the FINISHING step holds the task's own monitor,
 * the same one LeaseRefresher takes before extending a lease.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceEvent;
import com.yammer.metrics.core.Timer;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public abstract class Task implements Runnable {
  private static final Logger LOG = LoggerFactory.getLogger(Task.class);
  private static final Timer queuedTimeTimer = HubMetricsRegistry.getInstance().timer("task queued time", TimeUnit.MILLISECONDS, TimeUnit.MINUTES);
  public static final String TRACE_GUID_KEY = "traceGuid";

  // Initialized in initialize()

  private PullTask info;
  private ExceptionHandler errorReporter;
  private QueueClient queue;
  /**
   * Written by LeaseRefresher while it holds this task's monitor, but read without that lock by
   * its expiry check.
   */
  private long leaseExpiry; // updated by lease refresher
  private ConfigSource config;

  // Initialized in run()
  private Optional<TaskResult> result;
  private int executionMillis;

  // Initialized in declaration
  private final PullTaskScope context = PullTaskScope.INSTANCE;
  /**
   * Volatile because LeaseRefresher polls it from another thread to decide whether to refresh or
   * prune the task.
   */
  private volatile TaskState state = TaskState.INITIALIZING;

  public enum  TaskState {
    INITIALIZING, // Task object is being initialized
    WAITING,    // Task is waiting on work thread to begin execution
    RUNNING,    // Task is running on work thread
    FINISHING,  // Task has completed, and is releasing resources
    FINISHED;
  }

  final Task initialize(ConfigSource config,
                       ExceptionHandler errorReporter,
                       QueueClient queue,
                       PullTask info) {
    // A second initialize call fails here, because the first one already moved the state to
    // WAITING.
    Preconditions.checkState(state==TaskState.INITIALIZING, "Unexpected state %s for task uid=%s", state, info.getUid());
    this.state = TaskState.WAITING;

    this.config = config;
    this.info = info;
    this.errorReporter = errorReporter;
    this.queue = queue;
    // The first expiry counts from the lease start, e.g. a start of 10_000 ms with 60 lease
    // seconds gives 70_000.
    this.leaseExpiry = info.getLeaseStartMillis() + (1000  * info.getLeaseSeconds());
    return this;
  }

  public final PullTask getInfo() {
    return info;
  }

  public final long getLeaseExpiry() {
    return leaseExpiry;
  }

  public final Task setLeaseExpiry(long leaseExpiry) {
    this.leaseExpiry = leaseExpiry;
    return this;
  }

  public final TaskState getState() {
    return state;
  }

  public final boolean getSuccess() {
    // The outcome getters are valid only from FINISHING on; a run that threw before producing a
    // result reports false.
    Preconditions.checkState(state==TaskState.FINISHED || state==TaskState.FINISHING, "Unexpected state %s for task uid=%s", state, info.getUid());
    return result.isPresent() && result.get().isSuccess();
  }

  public final boolean isRetryRequested() {
    Preconditions.checkState(state==TaskState.FINISHED || state==TaskState.FINISHING, "Unexpected state %s for task uid=%s", state, info.getUid());
    return result.isPresent() && result.get().isRetry();
  }

  public final int getExecutionMillis() {
    Preconditions.checkState(state==TaskState.FINISHED || state==TaskState.FINISHING, "Unexpected state %s for task uid=%s", state, info.getUid());
    return executionMillis;
  }

  /*
   * Method responsible for executing the task
   *
   * If executeTask2() returns true, the task is treated as successful.
   * If it returns false, the task is rescheduled for retry.
   */
  @Override
  public final void run() {
    // The uid enters the logging context before the state check, so even a rejected second run
    // logs under it.
    MDC.put(TRACE_GUID_KEY, info.getUid());
    Preconditions.checkState(state == TaskState.WAITING, "Unexpected state %s for task uid=%s", state, info.getUid());
    
    state = TaskState.RUNNING;
    long startTimeMillis = System.currentTimeMillis();
    
    // Queued time is measured from the task's exec time to the start of this run.
    queuedTimeTimer.update(startTimeMillis - info.getExecTime(), TimeUnit.MILLISECONDS);

    // Reset so that a throw during execution leaves no result and the final log line shows
    // UNSUCCESSFULLY.
    result = Optional.absent();

    context.enter();
    try {
      context.seedClass(PullTask.class, info);
      try {
        startTrace(info);
        // Factory tasks return a full TaskResult; other tasks map true to success and false to a
        // plain retry with no delay.
        if (this instanceof TaskFactory) {
          result = Optional.of(((TaskFactory) this).createTask(info));
        } else {
          result = Optional.of(executeTask2(info) ? TaskResult.success() : TaskResult.retry());
        }
      } finally {
        endTrace();
      }

      executionMillis = (int) (System.currentTimeMillis() - startTimeMillis);

      // Set before the monitor is taken, so a LeaseRefresher pass that gets the lock afterwards
      // sees FINISHING and skips the extension.
      state = TaskState.FINISHING;

      // At this point we are relinquishing the task - let's make sure the lease isn't refreshed
      synchronized (this) {
        if (result.get().isSuccess()) {
          deleteFromQueue();
        } else if (result.get().isHardFail()) {
          LOG.error("Task {} hard failed and will not retry.", info);
          deleteFromQueue();
        } else {
          // At this point, the task has signaled to retry or failed. In either case, queue new lease to retry later
          try {
            // A delay from retryAfter wins; otherwise the configured retry seconds apply, e.g. 30
            // gives 30_000 ms.
            long delay = result.get().getRetryDelay().or(TimeUnit.SECONDS.toMillis(config.getLong("pull.task.worker.retry.seconds")));
            if (!queue.rescheduleTask(info, System.currentTimeMillis() + delay)) {
              LOG.error(String.format("Task %s failed to reschedule for retry", info));
            } else {
              LOG.info(String.format("Rescheduled task %s to execute again in %s", info, DurationFormatUtils.formatDurationHMS(delay)));
            }
          } catch (Throwable t) {
            // Reschedule errors are only logged, so they never reach the outer handler or the
            // error reporter.
            LOG.error(String.format("Task %s failed to modify lease for retry", info), t);
          }
        }
      }
    } catch (Throwable t) {
      // Any throw from scoping or execution lands here; the result stays absent and
      // executionMillis keeps its earlier value.
      LOG.error(String.format("Task %s failed to execute due to exception", info), t);
      errorReporter.reportWithDetails(t, buildErrorContext(info));
    } finally {
      context.exit();
      // shutdown runs whether execution succeeded or threw, before the state becomes FINISHED.
      shutdown();
      state = TaskState.FINISHED;
      LOG.info(String.format("Task %s executed %s in %s", info, result.isPresent() ? result.get().getDescription() : "UNSUCCESSFULLY", DurationFormatUtils.formatDurationHMS(executionMillis)));
    }
  }

  /**
   * Returns false both when the queue refuses the delete and when it throws; either failure is
   * only logged.
   */
  protected final boolean deleteFromQueue() {
    boolean success = false;

    try {
      success = queue.finishTask(info);
      if (!success) {
        LOG.error(String.format("Task %s failed to delete", info));
      }
    } catch (Throwable t1) {
      LOG.error(String.format("Task %s failed to delete due to exception", info), t1);
    }

    return success;
  }

  /**
   * Reached only by tasks that neither override this nor implement TaskFactory; the exception
   * makes run log and report the failure.
   */
  public boolean executeTask2(PullTask task) throws Exception {
    throw new IllegalStateException("Please extend executeTask() or use RunnableWithResult interface.");
  }

  /**
   * Builds a generic error report for the queue of the running task.
   * @param task The task being run that caused the error.
   * @return HttpRequestInfo
   */
  public HttpRequestInfo buildErrorContext(PullTask task) {
    // Subclasses may override this
    return new HttpRequestInfo().setMethod("taskrun").setResource(info.getQueueName());
  }

  public void onComplete() {

  }

  public void shutdown() {

  }

  public static class TaskNodeData {
    private final String taskId;
    private final byte[] data;

    public TaskNodeData(String taskId, byte[] data) {
      this.taskId = taskId;
      this.data = data;
    }

    public String getTaskId() {
      return taskId;
    }

    public byte[] getData() {
      return data;
    }
  }

  public boolean isPreemptable() {
    return false;
  }

  /**
   * Null by default; ZkPreempter reads the task id and data from this node, so tasks passed to it
   * need to override it.
   */
  public TaskNodeData getZkNode() {
    return null;
  }

  public boolean shouldPreempt(TaskNodeData other) {
    return false;
  }

  public void onPreempted() {
  }

  private void startTrace(PullTask task) {
    // Any tracing error is swallowed, so tracing cannot fail the task.
    try {
      // Hyphens become underscores and a missing variable becomes an empty string, giving e.g.
      // proj_worker, then cut to 40 characters.
      String project = Strings.nullToEmpty(System.getenv("DEPLOY_PROJECT_NAME")).replace('-', '_');
      String cmd = Strings.nullToEmpty(System.getenv("PROCFILE_CMD")).replace('-', '_');
      String action = String.format("%s_%s", project, cmd);
      if (action.length() > 40) {
        action = action.substring(0,40);
      }
      TraceEvent event = Trace.startTrace(action);
      event.addInfo("Controller", project,
              "Action", cmd,
              "HTTP-Host", "pull.task",
              "URL", String.format("/queue/%s/%s/%d", task.getQueueName(), task.getUid(), task.getExecTime()));
      event.report();
    } catch (Exception e) {
    }
  }

  private void endTrace() {
    try {
      Trace.endTrace(null);
    } catch (Exception e) { }
  }
}
