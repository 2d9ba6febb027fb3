/*
 * Immutable record of one task pulled from a queue. It holds the Base64 body text, uid, exec time,
 * lease window, lock and how many times the task has been executed, and it can render the body as
 * bytes, a retry count or a log string.
 */
package com.hubspot.content;

import org.apache.commons.codec.binary.Base64;

public class PullTask {

  private final String queueName;
  private final String body;
  private final String uid;
  private final long execTime;
  private final int leaseSeconds;
  private final long leaseStartMillis;
  private final TaskModels.Lock lock;
  private final int execCount;

  /**
   * This constructor sets execCount to 1, which counts as a first execution, so getRetryCount
   * returns 0.
   */
  public PullTask(String queueName, String body, String uid, long execTime, int leaseSeconds, long leaseStartMillis, TaskModels.Lock lock) {
    this(queueName, body, uid, execTime, leaseSeconds, leaseStartMillis, lock, 1);
  }

  public PullTask(String queueName, String body, String uid, long execTime, int leaseSeconds, long leaseStartMillis, TaskModels.Lock lock, int execCount) {
    this.queueName = queueName;
    this.body = body;
    this.uid = uid;
    this.execTime = execTime;
    this.leaseSeconds = leaseSeconds;
    this.leaseStartMillis = leaseStartMillis;
    this.lock = lock;
    this.execCount = execCount;
  }

  public TaskModels.Lock getLock() {
    return lock;
  }

  public String getQueueName() {
    return queueName;
  }

  public String getBody() {
    return body;
  }

  /**
   * Decodes the stored Base64 text on each call and returns the raw bytes.
   */
  public byte[] getBodyBytes() {
    return Base64.decodeBase64(getBody());
  }

  public String getUid() {
    return uid;
  }

  public long getExecTime() {
    return execTime;
  }

  public int getLeaseSeconds() {
    return leaseSeconds;
  }

  public long getLeaseStartMillis() {
    return leaseStartMillis;
  }

  public int getExecCount() {
    return execCount;
  }

  /**
   * Every execution after the first counts as a retry: execCount 1 gives 0 and execCount 3 gives
   * 2.
   */
  public int getRetryCount() {
    return execCount - 1;
  }

  @Override
  public String toString() {
    // The bootstrap property is read on every call. When it is false, the body is replaced with a
    // fixed placeholder. execCount is not part of the output.
    String loggedBody = ZkBootstrap.getBootstrapProperties().getBoolean("pull.task.log.body") ? body : "[ommitted]";
    return "PullTask [queueName=" + queueName + ", body=" + loggedBody + ", uid=" + uid + ", execTime=" + execTime + ", leaseSeconds=" + leaseSeconds + ", leaseStartMillis=" + leaseStartMillis
      + ", lock=" + lock + "]";
  }

}
