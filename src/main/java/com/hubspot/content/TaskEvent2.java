/*
 * Records one event in a task's life: a type, a time and a message, with lock state and headers,
 * and a task that can be attached once. Events compare by time alone, so sorting a list of them
 * puts the earliest first.
 */
package com.hubspot.content;

import java.util.List;

public class TaskEvent2 implements Comparable{
  /**
   * Each type has a fixed numeric id. fromId scans all values and returns null for an id with no
   * match, so fromId(13) gives null.
   */
  public enum TaskEventType {
    TASK_ENQUEUED(0),
    WEBHOOK_SUCCESSFUL(1),
    WEBHOOK_NOT_SUCCESSFUL(2),
    WEBHOOK_HARD_FAIL(3),
    IDEMPOTENCY_CHECK_FAILURE(4),
    WEBHOOK_TIMEOUT_ERROR(5),
    WEBHOOK_CONNECTION_ERROR(6),
    WEBHOOK_SSL_ERROR(7),
    WEBHOOK_BAD_URI_SYNTAX(8),
    WEBHOOK_PROCESSING_ERROR(9),
    WEBHOOK_503_RETRY(10),
    PULL_TASK_DEQUEUED(11),
    PULL_TASK_RETRY(12);

    private int id;

    private TaskEventType(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }

    public static TaskEventType fromId(int id) {
      for (TaskEventType type : TaskEventType.values()) {
        if (type.id == id) {
          return type;
        }
      }
      return null;
    }
  }

  private final TaskEventType type;
  private final long time;
  private final String message;
  private QueuedRequest task;
  private Locking.LockState lock;
  private List<Locking.Header> headers;

  /**
   * This is the only constructor that sets lock and headers. The other two leave both null.
   */
  public TaskEvent2(TaskEventType type, long time, String message, Locking.LockState lock, List<Locking.Header> headers) {
    this.type = type;
    this.time = time;
    this.message = message;
    this.lock = lock;
    this.headers = headers;
  }

  public TaskEvent2(TaskEventType type, long time, String message) {
    this.type = type;
    this.time = time;
    this.message = message;
  }

  public TaskEvent2(TaskEventType type, long time) {
    this.type = type;
    this.time = time;
    // The two-argument form uses an empty message. The three-argument form may store null, which
    // getMessage turns into "".
    this.message = "";
  }

  public List<Locking.Header> getHeaders() {
    return headers;
  }

  public TaskEventType getType() {
    return type;
  }

  public long getTime() {
    return time;
  }

  public String getMessage() {
    if (message == null) {
      return "";
    }
    return message;
  }

  public Locking.LockState getLock() {
    return lock;
  }

  public void setTask(QueuedRequest task) {
    // The task can be set only once, and a second call throws even with the same value. A first
    // call with null leaves it still settable.
    if (this.task != null) {
      throw new RuntimeException("Task is already set");
    }
    this.task = task;
  }

  public QueuedRequest getTask() {
    return task;
  }

  public int compareTime(TaskEvent2 o) {

    // Compares by time only, so two events at the same time compare as 0 whatever their types.
    // Using compareTo avoids the overflow that subtracting the times could cause.
    return Long.valueOf(time).compareTo(o.getTime());
  }

  @Override
  public int compareTo(Object o) {
    // Comparable is raw, so comparing against any object that is not a TaskEvent2 throws
    // ClassCastException at this cast.
    return compareTime((TaskEvent2) o);
  }

}
