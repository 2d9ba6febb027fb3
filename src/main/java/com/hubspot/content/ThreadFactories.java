/*
 * Builds thread factories whose threads are named from a prefix and a counter and report uncaught
 * exceptions through LoggingUncaughtHandler; the daemon variant also marks its threads as daemon.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

/**
 * <p/>
 * Factory methods for ThreadFactory
 */
public class ThreadFactories {

  /* threads are named "<name>-<n>" */
  public static ThreadFactoryBuilder threadFactoryBuilder(String name) {
    // With name "pool", threads are named pool-0, pool-1, and so on.
    return new ThreadFactoryBuilder()
        .setNameFormat(name + "-%d")
        .setUncaughtExceptionHandler(new LoggingUncaughtHandler());
  }

  public static ThreadFactory newThreadFactory(String name) {
    return threadFactoryBuilder(name).build();
  }

  public static ThreadFactory newDaemonThreadFactory(String name) {
    return threadFactoryBuilder(name)
        .setDaemon(true)
        .build();
  }

  private ThreadFactories() {
    // Blocks instantiation, even through reflection.
    throw new AssertionError();
  }

}
