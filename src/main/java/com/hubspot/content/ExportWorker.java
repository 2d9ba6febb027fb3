/*
 * Runs export tasks pulled from a queue. createTask and getPortalId3 fill in PullTaskWorker's
 * hooks: tasks come from the injected provider, and a task's portal is read from its loaded
 * settings. setTaskProvider must run through injection before newTask is called, or taskProvider
 * is still null.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.yammer.metrics.core.MetricsRegistry;

public abstract class ExportWorker<TASK extends ExportTask<SETTINGS>, SETTINGS extends ExportSettings> extends PullTaskWorker {
  private Provider<TASK> taskProvider;

  public ExportWorker(ExceptionHandler notifier, MetricsRegistry metricsRegistry,
      QueueClient queueClient, String queueName, ZkConfig zkConfig) {
    super(notifier, metricsRegistry, queueClient, queueName, zkConfig.startCuratorFramework());
  }

  @Inject
  public void setTaskProvider(Provider<TASK> taskProvider) {
    this.taskProvider = taskProvider;
  }

  public TASK newTask() {
    return taskProvider.get();
  }

  @Override
  public String getGroupName() {
    return "exports";
  }

  /**
   * Settings are loaded with a null argument; any exception is rethrown wrapped in
   * RuntimeException.
   */
  public int getTaskPortalId(TASK task) {
    try {
      SETTINGS settings = task.loadSettings(null);

      return settings.getPortalId();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getPortalId3(Task task) {
    return getTaskPortalId((TASK)task);
  }

  @Override
  public Task createTask() {
    return newTask();
  }
}
