/*
 * Forwards log events that pass a level threshold on the root Logback logger to an
 * ExceptionHandler, as RuntimeExceptions with a culprit context. The static install methods attach
 * one named instance to the root logger behind a threshold filter and can reroute chosen loggers
 * around it. unbind stops and detaches that instance. Once the instance is attached, Logback calls
 * append for each event that passes the filter, and append hands the built exception and context
 * to the notifier.
 */
package com.hubspot.content;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.AppenderBase;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionNotifierAppender extends AppenderBase<ILoggingEvent>
{
  public static final String ENABLED_PROPERTY = "logback.notifier.enabled";

  public static final String IGNORED_LOGGERS_PROPERTY
    = "logback.notifier.ignored.loggers";

  public static final String LEVEL_PROPERTY = "logback.notifier.level";

  /**
   * Name used to find an already installed instance, so install and unbind act on the same object.
   */
  public static final String APPENDER_NAME = "LogbackExceptionNotifier";
  private static final Logger LOG = LoggerFactory.getLogger(
    ExceptionNotifierAppender.class);

  private ExceptionHandler notifier;

  /**
   * Stops the appender before detaching it so it takes no further events; when none is installed
   * it only logs.
   */
  public static void unbind()
  {
    ch.qos.logback.classic.Logger logger = getRootLogger();
    if (logger != null)
    {
      Appender<ILoggingEvent> appender = logger.getAppender(APPENDER_NAME);

      if (appender != null)
      {
        appender.stop();
        logger.detachAppender(appender);
      }
    }
    LOG.info(new StringBuilder().append(
      "Detached ").append(ExceptionNotifierAppender.class).append(" appender.")
            .toString());
  }

  public static ExceptionNotifierAppender installFromConfig(
    ConfigSource configSource, ExceptionHandler notifier)
  {
    return install(
      configSource.getBoolean(ENABLED_PROPERTY),
      configSource.getString(LEVEL_PROPERTY),
      configSource.getStringList(IGNORED_LOGGERS_PROPERTY),
      notifier
    );
  }

  public static ExceptionNotifierAppender install(
    boolean enabled, String thresholdLevel, ExceptionHandler notifier)
  {
    return install(
      enabled,
      thresholdLevel,
      Collections.emptyList(),
      notifier
    );
  }

  public static ExceptionNotifierAppender install(
    boolean enabled, String thresholdLevel,
    Iterable<String> ignoredLoggers, ExceptionHandler notifier)
  {
    // A disabled notifier yields null rather than an appender, so callers must check the result.
    if (!enabled)
    {
      LOG.info("Skipped installing {} due to {} == false",
               ExceptionNotifierAppender.class.getName(),
               ENABLED_PROPERTY);
      return null;
    }

    ch.qos.logback.classic.Logger logger = getRootLogger();
    Appender<ILoggingEvent> appender = logger.getAppender(APPENDER_NAME);
    // An appender already attached under this name is returned instead of adding a second one, so
    // repeated installs report each event once.
    if (appender != null)
    {
      LOG.info(
        "Skipped binding {} as there is already an attached appender named {}.",
        ExceptionNotifierAppender.class.getName(),
        APPENDER_NAME);
      return (ExceptionNotifierAppender) appender;
    }

    ExceptionNotifierAppender exceptionNotifierAppender =
      new ExceptionNotifierAppender(notifier);
    exceptionNotifierAppender.setName(APPENDER_NAME);
    exceptionNotifierAppender.setContext(logger.getLoggerContext());
    // Events below thresholdLevel are denied here before append runs; the filter is started before
    // it is added.
    ThresholdFilter filter = new ThresholdFilter();
    filter.setLevel(thresholdLevel);
    filter.start();
    exceptionNotifierAppender.addFilter(filter);
    exceptionNotifierAppender.start();

    // Ignored loggers stop propagating to root and get the root's current appenders directly
    List<Appender<ILoggingEvent>> appenders = Lists.newArrayList(logger
                                                                   .iteratorForAppenders());
    // The root appender list was copied before the notifier is attached below, so ignored loggers
    // keep the root's other outputs but never feed the notifier; their own appenders are dropped
    // so they log only to that copied set.
    for (String loggerName : ignoredLoggers)
    {
      ch.qos.logback.classic.Logger ignoredLogger =
        (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(loggerName);
      LOG.info("Not attaching to logger: {}", ignoredLogger);
      ignoredLogger.setAdditive(false);
      Iterator<Appender<ILoggingEvent>> appenderIter =
        ignoredLogger.iteratorForAppenders();
      while (appenderIter.hasNext())
      {
        ignoredLogger.detachAppender(appenderIter.next());
      }
      appenders.forEach(ignoredLogger::addAppender);
    }

    // Attached last, so no event reaches it before the filter and the ignored-logger rerouting are
    // in place.
    logger.addAppender(exceptionNotifierAppender);
    LOG.info("Installed {} to root logger {} at level {}, with notifier {}",
             ExceptionNotifierAppender.class.getName(),
             logger,
             Level.toLevel(thresholdLevel),
             notifier
    );
    return exceptionNotifierAppender;
  }

  private static ch.qos.logback.classic.Logger getRootLogger()
  {
    return (ch.qos.logback.classic.Logger)
      LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
  }

  public ExceptionNotifierAppender(ExceptionHandler notifier)
  {
    this.notifier = notifier;
  }

  /**
   * The logger name becomes the context message, and the culprit records where the problem arose.
   */
  @Override
  protected void append(ILoggingEvent eventObject)
  {
    ExceptionContext exceptionContext = new ExceptionContext();
    exceptionContext.withMessage(eventObject.getLoggerName());

    Throwable t = null;

    if (eventObject.getThrowableProxy() != null)
    {
      // The culprit takes the form exceptionClass>declaringClass.method:line from the first stack
      // frame, for example java.io.IOException>com.example.Store.save:42.
      StackTraceElement stackTraceElementProxyData =
        eventObject.getThrowableProxy().getStackTraceElementProxyArray()[0].getStackTraceElement();
      exceptionContext.setCulprit(
        String.format("%s>%s.%s:%s",
                      eventObject.getThrowableProxy().getClassName(),
                      stackTraceElementProxyData.getClassName(),
                      stackTraceElementProxyData.getMethodName(),
                      stackTraceElementProxyData.getLineNumber()
        )
      );

      // Only a ThrowableProxy holds the real Throwable; other proxy kinds leave t null and no
      // cause is attached.
      if (eventObject.getThrowableProxy() instanceof ThrowableProxy)
      {
        t = ((ThrowableProxy) eventObject.getThrowableProxy()).getThrowable();
      }
    } else {
      // Without a throwable, the first caller frame, where the log call was made, serves as the
      // culprit.
      exceptionContext.setCulprit(eventObject.getCallerData()[0].toString());
    }

    LOG.debug("Sending exception notification for log event: {}", eventObject);

    RuntimeException e;
    // The formatted log message is always the exception text, with the cause's own message
    // appended after a colon when the original throwable is available.
    if (t == null)
    {
      e = new RuntimeException(eventObject.getFormattedMessage());
    } else
    {
      e = new RuntimeException(
        eventObject.getFormattedMessage() + ": " + t.getMessage(), t
      );
    }
    notifier.reportWithContext(e, exceptionContext);
  }
}
