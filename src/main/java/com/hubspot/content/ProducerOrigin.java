/*
 * Classifies the running process from environment variables, and ClusterProperties appends the
 * origin's prefix to its config keys as a suffix. A PORT variable takes priority over
 * HADOOP_TASKTRACKER_OPTS; with neither set, the origin is GLOBAL and has no prefix.
 */
package com.hubspot.content;

import java.util.Optional;

public enum ProducerOrigin {
  GLOBAL,
  API,
  HADOOP;

  public static ProducerOrigin detect() {
    if (hasPortEnv()) {
      return API;
    } else if (hasHadoopTaskTrackerEnv()) {
      return HADOOP;
    } else {
      return GLOBAL;
    }
  }

  public Optional<String> getPrefix() {
    switch (this) {
      case API:
        return Optional.of("api");
      case HADOOP:
        return Optional.of("hadoop");
      case GLOBAL:
      default:
        return Optional.empty();
    }
  }

  private static boolean hasPortEnv() {
    return System.getenv().containsKey("PORT");
  }

  private static boolean hasHadoopTaskTrackerEnv() {
    return System.getenv("HADOOP_TASKTRACKER_OPTS") != null;
  }
}
