/*
 * Reports exceptions to Sentry through a main Raven client built from one DSN, plus extra named
 * DSNs kept in a RavenRegistry. Named DSNs come from config keys starting with the DSN prefix;
 * they are loaded at construction and kept in sync by a config override listener. Each report
 * derives a culprit string from the exception chain, which serves as the event culprit, the
 * checksum and the rate-limit key, with one limiter per culprit in a bounded cache. Events go to
 * the main client when the context is enabled, and also to the registry when the context carries a
 * message.
 */
package com.hubspot.content;

import com.getsentry.raven.Raven;
import com.getsentry.raven.event.Event;
import com.getsentry.raven.event.EventBuilder;
import com.getsentry.raven.event.interfaces.ExceptionInterface;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.RateLimiter;
import com.google.inject.ProvidedBy;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ProvidedBy(SentryClientProvider.class)
public class SentryReporter implements ExceptionHandler {
  private static final Logger LOG = LoggerFactory.getLogger(SentryReporter.class);

  // metrics
  private static final Counter droppedMessagesCounter = Metrics
    .defaultRegistry()
    .newCounter(SentryReporter.class, "droppedMessages");
  /**
   * Seconds per minute as a double, so per-minute limits become fractional per-second rates.
   */
  private static final double secondsPerMinute =
    TimeUnit.MINUTES.toSeconds(1);
  private static final String DSN_KEY_PREFIX = "sentry.dsn.for.";
  private final Raven raven;
  private final ConfigSource config;
  private final RavenRegistry dsnRegistry;
  private final Value2<Boolean> rateLimitEnabled;
  private final Value2<Integer> maxEventsPerMinute;
  /**
   * The cache is bounded by config; an evicted limiter is created anew on the next lookup for that
   * culprit.
   */
  private final LoadingCache<RateLimitKey, RateLimiter> rateLimiters;
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private final List<String> hubspotTraceSignatures;
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private final List<String> ignoredTraceSignatures;
  private final String deployName;

  public SentryReporter(
      String dsn,
      Optional<Integer> sentryDsnPortOverride,
      ConfigSource config) {
    // A null or empty DSN throws IllegalArgumentException.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(dsn));
    this.config = config;
    hubspotTraceSignatures = config.getStringList("hubspot.connect.sentry.hubspotTraceSignatures");
    ignoredTraceSignatures = config.getStringList("hubspot.connect.sentry.ignoredTraceSignatures");

    // An unset variable is written into the name as "null" by string concatenation.
    deployName = System.getenv("DEPLOY_PROJECT_NAME") + "." + System.getenv("PROCFILE_CMD");

    rateLimitEnabled = config.getBooleanValue("sentry.ratelimit.enabled");
    maxEventsPerMinute = config.getIntegerValue("sentry.event.ratelimit.per.minute");

    rateLimiters = CacheBuilder.newBuilder()
        .maximumSize(config.getLong("sentry.ratelimit.max.event.ratelimits"))
        .build(CacheLoader.from(this::createRateLimiter));

    raven = DsnUtils.createRaven(DsnUtils.buildUri(dsn, sentryDsnPortOverride));
    dsnRegistry = new RavenRegistry(sentryDsnPortOverride);

    config.getOverrides().addListener(new ConfigOverride() {
      @Override
      public void onChange(OverrideValue overrideValue) {
        if (!overrideValue.getKey().startsWith(DSN_KEY_PREFIX)) {
          return;
        }
        String dsnName = dsnNameOf(overrideValue.getKey());
        // A present value adds or replaces the named DSN; an empty override removes it.
        if (overrideValue.getValue().isPresent()) {
          dsnRegistry.add(dsnName, overrideValue.getValue().get());
        } else {
          dsnRegistry.remove(dsnName);
        }
      }

      @Override
      public boolean equals(Object obj) {
        // Every instance of this listener class compares equal to every other, for example the
        // listeners of two reporters.
        return obj != null && obj.getClass() == this.getClass();
      }

      @Override
      public int hashCode() {
        return getClass().hashCode();
      }
    });
    // Runs after the listener is registered.
    loadDsnsFromConfig();
  }

  private void loadDsnsFromConfig() {
    for (String key : config.getKeys()) {
      if (key.startsWith(DSN_KEY_PREFIX)) {
        // asSet visits the value only when it is present; a failing DSN is logged and the
        // remaining keys are still loaded.
        for (String dsn : config.getOptionalString(key).asSet()) {
          try {
            dsnRegistry.add(dsnNameOf(key), dsn);
          } catch (Exception e) {
            LOG.error("Failure setting other raven key:{}, value:{}", key, dsn, e);
          }
        }
      }
    }
  }

  private static String dsnNameOf(String key) {
    // Key "sentry.dsn.for.billing" gives name "billing".
    return StringUtils.substringAfter(key, DSN_KEY_PREFIX);
  }

  @Override
  public boolean report(Throwable t) {
    return reportWithContext(t, new ExceptionContext());
  }

  @Override
  public boolean reportWithDetails(Throwable t, @Nullable HttpRequestInfo requestInfo) {
    return reportWithContext(t, new ExceptionContext(requestInfo));
  }

  @Override
  public boolean reportWithContext(Throwable t, ExceptionContext context) {
    final String env = config.getEnvironment().getType().name();
    // The result looks like "[PROD] com.a.Foo.run():42:java.io.IOException|com.b.Bar.go():10",
    // where PROD is the environment type name.
    final String culprit = String.format("[%s] %s", env, describeCulprit(t));

    // The rate check comes before the event is built, so a dropped report only prints to stderr,
    // counts the drop and returns false.
    if (isRateLimited(t, culprit)) {
      System.err.println("[SENTRY CLIENT] Rate limit in reporting event " + culprit);
      droppedMessagesCounter.inc();
      return false;
    }

    // Construct base event
    final EventBuilder eventBuilder =
        new EventBuilder()
          .withCulprit(culprit)
          .withChecksumFor(culprit)
          .withLogger(env)
          .withMessage(getMessage(t))
          .withSentryInterface(new ExceptionInterface(t))
          .withTag("deploy_name", deployName)
          .withExtra("deploy_id", Strings.nullToEmpty(System.getenv("DEPLOY_ID")))
          .withExtra("deploy_commit_url", Strings.nullToEmpty(System.getenv("DEPLOY_COMMIT_URL")))
          .withExtra("hubspot_zk_group", Strings.nullToEmpty(System.getenv("HUBSPOT_ZK_GROUP")))
          .withExtra("zk_version", Integer.toString(config.getVersion()));

    Optional<Integer> maybePortalId = ActivityContext.findPortalId();
    if (maybePortalId.isPresent()) {
      eventBuilder.withTag("portalId", maybePortalId.get().toString());
    }
    // Helpers run before build so anything they add to the builder ends up in the event.
    raven.runBuilderHelpers(eventBuilder);

    // Build
    final Event event = eventBuilder.build();
    // A disabled context skips the main client, but the registry still gets the event when a
    // message is present.
    if (context.isEnabled()) {
      this.raven.sendEvent(event);
    }
    context.getMessage().ifPresent(message -> dsnRegistry.sendEvent(message, event));
    return true;
  }

  private String getMessage(Throwable t) {
    // A null message is replaced by a single space.
    return Objects.firstNonNull(t.getMessage(), " ");
  }

  // calculate the culprit and return it
  String describeCulprit(Throwable t) {
    // Walks the cause chain; each level that has frames overwrites culprit, so the result comes
    // from the deepest cause with a stack trace. If no level has frames, culprit stays null; for a
    // Sourced exception the result is then "null:" followed by the source.
    String culprit = null;

    Throwable depth = t;
    while (depth != null) {
      List<StackTraceElement> stackTrace = Lists.newArrayList(depth.getStackTrace());

      if (stackTrace.size() > 0) {
        // Takes the first frame not matching an ignored signature, falling back to the top frame
        // when every frame is ignored.
        final StackTraceElement outermostNonIgnoredFrame =
          Iterables.tryFind(stackTrace, Predicates.not(ignoredFrame)).or(stackTrace.get(0));

        // Takes the first frame that matches neither the internal nor the ignored signatures; the
        // label stays empty if none exists.
        final com.google.common.base.Optional<StackTraceElement> possibleCulpritFrame =
          Iterables.tryFind(stackTrace, Predicates.and(notHubspotFrame, Predicates.not(ignoredFrame)));
        // The error type is always the root cause of t, not of the current level, so it is the
        // same at every depth.
        final String errorType = Throwables.getRootCause(t).getClass().getName();

        final String possibleCulpritLabel;
        if (possibleCulpritFrame.isPresent()) {
          possibleCulpritLabel =
            String.format("%s.%s():%s",
              possibleCulpritFrame.get().getClassName(),
              possibleCulpritFrame.get().getMethodName(),
              possibleCulpritFrame.get().getLineNumber());
        } else {
          possibleCulpritLabel = "";
        }

        culprit =
          String.format("%s.%s():%s:%s|%s",
            outermostNonIgnoredFrame.getClassName(),
            outermostNonIgnoredFrame.getMethodName(),
            outermostNonIgnoredFrame.getLineNumber(),
            errorType,
            possibleCulpritLabel);
      }

      // update depth (if any) and continue
      depth = depth.getCause();
    }

    if (t instanceof Sourced) {
      culprit += ":" + ((Sourced) t).getSource();
    }

    return culprit;
  }

  private boolean isRateLimited(Throwable t, String culprit) {
    if (!rateLimitEnabled.get()) {
      return false;
    }

    // The limit is part of the key, so a changed limit value gets a new limiter instead of reusing
    // one built for the old rate.
    RateLimitKey key = new RateLimitKey(maxEventsPerMinute.get(), culprit);
    RateLimiter rateLimiter = rateLimiters.getUnchecked(key);

    // tryAcquire does not block; at 60 per minute, roughly one event per second per culprit
    // passes.
    return !rateLimiter.tryAcquire();
  }

  private RateLimiter createRateLimiter(RateLimitKey key) {
    // A limit of 30 per minute gives 0.5 permits per second; a limit of zero or less makes
    // RateLimiter.create throw.
    return RateLimiter.create(key.maxPerMinute / secondsPerMinute);
  }

  /**
   * True when the class name contains none of the internal signatures; this is a substring match,
   * not a prefix match.
   */
  private final Predicate<StackTraceElement> notHubspotFrame = new Predicate<StackTraceElement>() {
    private boolean isExternalFrame(StackTraceElement e) {
      for (String trace : hubspotTraceSignatures) {
        if (e.getClassName().contains(trace)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public boolean apply(StackTraceElement o) {
      return isExternalFrame(o);
    }
  };

  /**
   * True when the class name contains any of the ignored signatures, again as a substring match.
   */
  private final Predicate<StackTraceElement> ignoredFrame = new Predicate<StackTraceElement>() {
    private boolean isExternalFrame(StackTraceElement e) {
      for (String trace : ignoredTraceSignatures) {
        if (e.getClassName().contains(trace)) {
          return true;
        }
      }

      return false;
    }

    @Override
    public boolean apply(StackTraceElement o) {
      return isExternalFrame(o);
    }
  };

  /**
   * Cache key pairing a culprit with its limit; equals and hashCode both use the two fields.
   */
  static class RateLimitKey {
    private final int maxPerMinute;
    private final String signature;

    public RateLimitKey(int maxPerMinute, String signature) {
      this.maxPerMinute = maxPerMinute;
      this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      RateLimitKey that = (RateLimitKey) o;
      return Objects.equal(this.signature, that.signature) && this.maxPerMinute == that.maxPerMinute;
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(maxPerMinute, signature);
    }
  }
}
