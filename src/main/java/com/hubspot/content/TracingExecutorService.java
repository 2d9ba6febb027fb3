package com.hubspot.content;

import com.google.seventeen.common.util.concurrent.ForwardingExecutorService;
import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceContext;
import com.tracelytics.api.ext.TraceEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class TracingExecutorService extends ForwardingExecutorService {

  final ExecutorService executorService;
  private final String serviceName;

  public TracingExecutorService(ExecutorService executorService, String serviceName) {
    this.executorService = executorService;
    this.serviceName = serviceName;
  }

  @Override
  protected ExecutorService delegate() {
    return executorService;
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    return executorService.submit(wrapCallable(task, serviceName));
  }

  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    return executorService.submit(wrapRunnable(task, serviceName), result);
  }

  @Override
  public Future<?> submit(Runnable task) {
    return executorService.submit(wrapRunnable(task, serviceName));
  }

  @Override
  public void execute(Runnable command) {
    executorService.execute(wrapRunnable(command, serviceName));
  }

  private <T> TracedCallable<T> wrapCallable(Callable<T> callable, String serviceName) {
    return new TracedCallable<>(callable, serviceName);
  }

  private TracedRunnable wrapRunnable(final Runnable runnable, String serviceName) {
    return new TracedRunnable(runnable, serviceName);
  }

  /**
   * Abstract superclass for {@link ForwardingExecutorService} tasks that report trace entry and exit events
   */
  abstract static class TracedTask {

    /**
     * The name to be used for the service name when reporting trace entry/exit events for this task
     */
    private final String serviceName;

    /**
     * The trace context at the time when task was submitted to this executor
     */
    private final AtomicReference<TraceContext> currentContext = new AtomicReference<>(TraceContext.getDefault());

    private TracedTask(String serviceName) {
      this.serviceName = serviceName;
    }

    /**
     * Performs the reporting the entry event and making the original thread's trace context the default trace context for
     * this task thread.
     */
    protected void reportEntry() {
      if (currentContext.get() != null) {
        currentContext.get().setAsDefault();
      }

      TraceEvent entryEvent = Trace.createEntryEvent(serviceName);
      entryEvent.setAsync();
      entryEvent.report();

      currentContext.set(TraceContext.getDefault());
    }

    /**
     * Performs the reporting of the exit event for this task. This should be called in a finally statement for the task.
     */
    protected void reportExit() {
      if (currentContext.get() != null) {
        currentContext.get().setAsDefault();
      }
      Trace.createExitEvent(serviceName).report();
    }
  }

  static class TracedCallable<T> extends TracedTask implements Callable<T> {

    //The original callable being wrapped
    private final Callable<T> task;

    TracedCallable(Callable<T> task, String serviceName) {
      super(serviceName);
      this.task = task;
    }

    @Override
    public T call() throws Exception {
      reportEntry();
      try {
        return task.call();
      } finally {
        reportExit();
      }
    }
  }
  
  static class TracedRunnable extends TracedTask implements Runnable {

    //The original runnable being wrapped
    private final Runnable task;

    TracedRunnable(Runnable task, String serviceName) {
      super(serviceName);
      this.task = task;
    }

    @Override
    public void run() {
      reportEntry();
      try {
        task.run();
      } finally {
        reportExit();
      }
    }
  }
}
