package com.hubspot.content;

/**
 * Implemented by a Task that reports its own TaskResult for the pulled task, in place of
 * Task.executeTask2's success-or-retry boolean.
 */
public interface TaskFactory {
  TaskResult createTask(PullTask task) throws Exception;
}
