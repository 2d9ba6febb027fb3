package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

/**
 * Logs each exception and adds an error event, fingerprinted by stack trace, to the debouncer
 * under the event's key.
 */
public class SentryErrorReporter {

  private final String env;
  private final String groupApp;
  private final String groupModule;
  private final String groupKind;

  private ExceptionHandler logger;
  private EventDebouncer reporter;
  private final List<String> hubspotTraceSignatures;
  private final List<String> ignoredTraceSignatures;

  @Inject
  public SentryErrorReporter(ExceptionHandler logger, EventDebouncer reporter, ConfigSource configSource) {
    this.logger = logger;
    this.reporter = reporter;
    this.hubspotTraceSignatures = configSource.getStringList("hubspot.connect.sentry.hubspotTraceSignatures");
    this.ignoredTraceSignatures = configSource.getStringList("hubspot.connect.sentry.ignoredTraceSignatures");
    env = configSource.getAppInfo().getEnvironment().getType().name();
    // The group has the form app:module:kind, and missing parts take defaults. For example, the
    // group billing:api gives app billing, module api and kind errors.
    List<String> groupParts = Arrays.asList(configSource.getAppInfo().getGroup().split(":"));
    groupApp = Iterables.get(groupParts, 0, "app");
    groupModule = Iterables.get(groupParts, 1, "errors");
    groupKind = Iterables.get(groupParts, 2, "errors");

  }

  public void report(Throwable e) {
    logger.report(e);
    String message = getMessage(e);
    String fingerprint = fingerprint(e);
    HublyticsEvent ev = HublyticsEvent.create(groupApp, groupModule, fingerprint)
        .kind(groupKind)
        .level(EventType2.ERROR)
        .environment(env)
        .message(message);
    reporter.add(ev, HublyticsEvent::getKey);
  }

  /**
   * Returns the exception message, or a single space when it has none.
   * @param exception original exception
   * @return error message
   */
  private String getMessage(Throwable exception) {

    return exception.getMessage() == null ? " " : exception.getMessage();
  }

  /**
   * Generate the fingerprint for an exception from the innermost exception in its cause chain
   * that has a stack trace: its first non-ignored frame, the class of the root cause and the
   * first frame matched by the trace signatures.
   * @param e original exception
   * @return exception fingerprint
   */
  private String fingerprint(Throwable e) {
    String ret = null;
    Throwable t = e;
    // Walks the whole cause chain. Each cause with a stack trace overwrites the result, so the
    // deepest such cause wins, while the class name is always the root cause's. The result is null
    // when no throwable in the chain has frames.
    while (t != null) {
      List<StackTraceElement> stackTrace = Lists.newArrayList(t.getStackTrace());

      if (stackTrace.size() > 0) {

        // drop frames that match the ignore list until we come to the first non-ignored frame
        StackTraceElement origin = Iterables.tryFind(stackTrace, Predicates.not(isIgnoredFrame))
            .or(stackTrace.get(0));

        Optional<StackTraceElement> firstHubspot = Iterables.tryFind(stackTrace,
            Predicates.and(notHubspotFrame, Predicates.not(isIgnoredFrame)));

        String hsEntryPoint = firstHubspot.isPresent()
            ? String.format("%s.%s():%s",
            firstHubspot.get().getClassName(),
            firstHubspot.get().getMethodName(),
            firstHubspot.get().getLineNumber())
            : "";

        // The format is class.method():line:RootCauseClass|entry, e.g.
        // a.B.run():42:java.io.IOException|c.D.call():7. The part after | is empty when no frame
        // matches.
        ret = String.format("%s.%s():%s:%s|%s",
            origin.getClassName(),
            origin.getMethodName(),
            origin.getLineNumber(),
            Throwables.getRootCause(e).getClass().getName(),
            hsEntryPoint);
      }

      t = t.getCause();
    }
    return ret;
  }

  private final Predicate<StackTraceElement> notHubspotFrame = new Predicate<StackTraceElement>() {
    @Override
    public boolean apply(StackTraceElement input) {
      return hubspotTraceSignatures.stream()
          .noneMatch(trace -> input.getClassName().contains(trace));
    }
  };

  /**
   * Matches by substring of the class name, so a package prefix as a signature ignores every class
   * under it.
   */
  private final Predicate<StackTraceElement> isIgnoredFrame = new Predicate<StackTraceElement>() {
    @Override
    public boolean apply(StackTraceElement input) {
      for (String trace : ignoredTraceSignatures) {
        if (input.getClassName().contains(trace)) {
          return true;
        }
      }
      return false;
    }
  };
}
