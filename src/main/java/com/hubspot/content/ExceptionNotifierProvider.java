/*
 * Guice singleton that picks, once at construction, the ExceptionHandler the rest of the code
 * receives: the Sentry reporter in a deployed environment when one is bound, otherwise a handler
 * that does nothing.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ExceptionNotifierProvider implements Provider<ExceptionHandler> {
  private static final Logger LOG = LoggerFactory.getLogger(ExceptionNotifierProvider.class);

  private final ExceptionHandler notifier;

  @Inject
  public ExceptionNotifierProvider(ConfigSource config, Environment2 environment, @Nullable SentryReporter sentryReporter) {
    ExceptionHandler exceptionHandler;

    // A deployed environment with no SentryReporter also gets the no-op handler, but without the
    // log line below.
    if (environment.isDeployed() && sentryReporter != null) {
      exceptionHandler = sentryReporter;
    } else {
      if (!environment.isDeployed()) {
        LOG.info("Not in a deployed environment, setting exceptionNotifier to DevNullExceptionNotifier");
      }
      exceptionHandler = new NoOpExceptionHandler();
    }

    this.notifier = exceptionHandler;
  }

  public ExceptionHandler getNotifier() {
    return notifier;
  }

  @Override
  public ExceptionHandler get() {
    return getNotifier();
  }
}
