/*
 * Describes how a queue is set up: its name, push or pull type, retry delays, timeout, task limit
 * and two boolean flags. Instances come only from builder(name). The builder starts from defaults
 * and checks each setter's argument, and build() passes the current values to the private
 * constructor. Package-private getters render each setting as a string, with the retry delays as
 * JSON through Json.toJson.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QueueConfig {
  /**
   * getTypeValue returns each type as its lowercase value, "push" or "pull".
   */
  public enum QueueType {
    Push("push"), Pull("pull");

    private final String value;

    private QueueType(String t) {
      this.value = t;
    }

    public String getValue() {
      return value;
    }
  }

  private final String queueName;
  private final QueueType type;
  private final List<Long> retryDelays;
  private final Long timeoutMillis;
  private final Integer maxTasks;
  private final boolean firstFlag;
  private final boolean secondFlag;

  private QueueConfig(String queueName, QueueType type, List<Long> retryDelays, Long timeoutMillis, Integer maxTasks, boolean firstFlag, boolean secondFlag) {
    this.queueName = queueName;
    this.type = type;
    this.retryDelays = retryDelays;
    this.timeoutMillis = timeoutMillis;
    this.maxTasks = maxTasks;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
  }

  /**
   * Defaults are a push queue, three retry delays of 60000 ms each, a 30000 ms timeout, at most 25
   * tasks and both flags false.
   */
  public static class QueueConfigBuilder {
    private QueueType type = QueueType.Push;
    private final String queueName;
    private List<Long> retryDelays = constantDelays(TimeUnit.MINUTES.toMillis(1), 3);
    private Long timeoutMillis = TimeUnit.SECONDS.toMillis(30);
    private Integer maxTasks = 25;
    private boolean firstFlag = false;
    private boolean secondFlag = false;

    private QueueConfigBuilder(String queueName) {
      // A null or empty name makes builder() throw IllegalArgumentException.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(queueName));
      this.queueName = queueName;
    }

    public QueueConfigBuilder setType(QueueType type) {
      Preconditions.checkNotNull(type);
      this.type = type;
      return this;
    }

    public QueueConfigBuilder setRetryDelays(List<Long> retryDelays) {
      Preconditions.checkNotNull(retryDelays);
      // The list reference is stored as given and reaches the built config without a copy, so
      // later changes to it by the caller show up in getDelaysJson.
      this.retryDelays = retryDelays;
      return this;
    }

    public QueueConfigBuilder setTimeoutMillis(Long timeoutMillis) {
      // Null and negative values throw IllegalArgumentException, and zero is accepted. setMaxTasks
      // follows the same rule.
      Preconditions.checkArgument(timeoutMillis != null && timeoutMillis >= 0);
      this.timeoutMillis = timeoutMillis;
      return this;
    }

    public QueueConfigBuilder setMaxTasks(Integer maxTasks) {
      Preconditions.checkArgument(maxTasks != null && maxTasks >= 0);
      this.maxTasks = maxTasks;
      return this;
    }

    public QueueConfigBuilder setFirstFlag(boolean firstHeaderBug) {
      this.firstFlag = firstHeaderBug;
      return this;
    }

    public QueueConfigBuilder setSecondFlag(boolean secondHeaderBug) {
      this.secondFlag = secondHeaderBug;
      return this;
    }

    public QueueConfig build() {
      return new QueueConfig(queueName, type, retryDelays, timeoutMillis, maxTasks, firstFlag, secondFlag);
    }
  }

  public static QueueConfigBuilder builder(String queueName) {
    return new QueueConfigBuilder(queueName);
  }

  // delays of 1, 4, 9, ... units, in milliseconds
  public static List<Long> exponentialDelays(TimeUnit unit, int count) {
    // The loop squares 1 through count, so count 3 with SECONDS gives 1000, 4000 and 9000 ms. A
    // count of 0 returns an empty list, and a negative count makes the ArrayList constructor
    // throw.
    List<Long> result = new ArrayList<>(count);
    for (int c = 1; c < count + 1; ++c) {
      result.add(unit.toMillis(c * c));
    }
    return result;
  }

  /**
   * Returns count copies of value. constantDelays(60000, 3) gives [60000, 60000, 60000], which is
   * the builder's default.
   */
  public static List<Long> constantDelays(long value, int count) {
    List<Long> result = new ArrayList<>(count);
    for (int c = 0; c < count; ++c) {
      result.add(value);
    }
    return result;
  }

  String getQueueName() {
    return queueName;
  }

  String getTypeValue() {
    return type.getValue();
  }

  String getDelaysJson() {
    return Json.toJson(retryDelays);
  }

  String getTimeoutString() {
    // timeoutMillis is never null here, because the builder's default is set and its setter
    // rejects null. The same holds for maxTasks.
    return timeoutMillis.toString();
  }

  String getMaxTasksString() {
    return maxTasks.toString();
  }

  String getFirstFlagString() {
    return String.valueOf(firstFlag);
  }

  String getSecondFlagString() {
    return String.valueOf(secondFlag);
  }

}
