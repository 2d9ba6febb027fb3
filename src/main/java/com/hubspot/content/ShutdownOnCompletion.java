/*
 * Runs a task, then reports to the ShutdownCoordinator: after normal completion it calls handle,
 * which shuts down only if a reason was queued; any Throwable from the task or from handle goes to
 * handleError, which records it and triggers shutdown.
 */
package com.hubspot.content;

public class ShutdownOnCompletion implements Runnable {

  private final ShutdownCoordinator shutdownCoordinator;
  private final Runnable task;

  public ShutdownOnCompletion(ShutdownCoordinator shutdownCoordinator,
                              Runnable task) {
    this.shutdownCoordinator = shutdownCoordinator;
    this.task = task;
  }

  @Override
  public void run() {
    try {
      task.run();
      shutdownCoordinator.handle();
    } catch (Throwable t) {
      shutdownCoordinator.handleError(t);
    }
  }
}
