package com.hubspot.content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs an exception that escaped a thread or task, naming the thread.
 */
public class LoggingUncaughtHandler implements Thread.UncaughtExceptionHandler {
  private static final Logger LOG = LoggerFactory.getLogger(LoggingUncaughtHandler.class);

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    LOG.error("Uncaught exception in thread {}", thread.getName(), e);
  }
}
