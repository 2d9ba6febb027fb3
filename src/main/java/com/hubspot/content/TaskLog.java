/*
 * Collects the events and headers recorded for one task in a named queue, with the task attached
 * at most once. Getters return read-only views over the live lists, so later additions show
 * through them.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskLog {
  private final List<TaskEvent2> events;
  private final List<Locking.Header> headers;
  private final String queueName;
  private QueuedRequest task;

  public TaskLog(String queueName) {
    // Copy-on-write lists let one thread add while another iterates, and each iteration sees the
    // list as it was when it began.
    this.events = new CopyOnWriteArrayList<>();
    headers = new CopyOnWriteArrayList<>();
    this.queueName = queueName;
  }

  public void setTask(QueuedRequest task) {
    // Same once-only rule as TaskEvent2.setTask: a second non-null assignment throws.
    if (this.task != null) {
      throw new RuntimeException("taskUid has already been set!");
    }
    this.task = task;
  }

  public void addEvent(TaskEvent2 event) {
    events.add(event);
  }

  public void addHeader(String name, String value) {
    // A null name drops the header without error. A null value leaves the header's value unset
    // instead of storing null.
    Locking.Header.Builder builder = Locking.Header.newBuilder();
    if (name == null) {
      return;
    }
    builder.setName(name);
    if (value != null) {
      builder.setValue(value);
    }
    headers.add(builder.build());
  }

  public List<TaskEvent2> getEvents() {
    return Collections.unmodifiableList(events);
  }

  public List<Locking.Header> getHeaders() {
    return Collections.unmodifiableList(headers);
  }

  public QueuedRequest getTask() {
    return task;
  }

  public String getQueueName() {
    return queueName;
  }

}
