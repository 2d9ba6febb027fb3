/*
 * Configures logback's root logger from a ConfigSource. It routes java.util.logging through SLF4J,
 * resets the logger context, applies the default and per-logger levels, and attaches an
 * asynchronous console appender. A listener on the source's overrides then reapplies levels
 * whenever a matching key changes. configureRootLogger is a simpler setup that uses INFO and a
 * plain console appender. Both entry points do nothing when the use.logback.xml system property is
 * true.
 */
package com.hubspot.content;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.jul.LevelChangePropagator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.ConsoleAppender;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class LoggingConfigurator {
    private static final Logger LOG = LoggerFactory.getLogger(LoggingConfigurator.class);
    private static final String LOG_FORMAT_KEY = "log.format";
    /**
     * Default pattern: time to the millisecond, thread, level padded to 5 characters, logger name
     * abbreviated to 36 characters, then message and newline.
     */
    private static final String DEFAULT_FORMAT = "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n";
    private static final String DEFAULT_LEVEL_KEY = "loglevel.default";
    /**
     * Both spellings are honoured; the logger name is whatever follows the prefix, so
     * log.level.for.a.b sets logger a.b.
     */
    private static final Set<String> LEVEL_PREFIXES = ImmutableSet.of("loglevel.for.", "log.level.for.");
    private static final Map<String, Level> LEVEL_NAMES = ImmutableMap.<String, Level>builder()
        .put("OFF", Level.OFF)
        .put("ERROR", Level.ERROR)
        .put("WARN", Level.WARN)
        .put("INFO", Level.INFO)
        .put("DEBUG", Level.DEBUG)
        .put("TRACE", Level.TRACE)
        .put("ALL", Level.ALL)
        .build();
    public static void configureRootLogger() {
        if (disabled()) {
            return;
        }

        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        // Every existing root appender is detached first, including one from an earlier call, so
        // repeated calls don't duplicate output.
        root.detachAndStopAllAppenders();
        root.setLevel(Level.INFO);

        root.addAppender(createConsoleAppender(root.getLoggerContext(), Optional.<String>absent()));
    }

    public static void configure(ConfigSource configSource) {
        if (disabled()) {
            return;
        }

        // Removing JUL's root handlers first stops JUL records from being printed by JUL's own
        // handlers as well as through SLF4J.
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();

        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        // reset drops earlier appenders and levels; the propagator is registered after it so the
        // reset cannot remove it.
        root.getLoggerContext().reset();

        LevelChangePropagator levelChangePropagator = new LevelChangePropagator();
        levelChangePropagator.setContext(root.getLoggerContext());
        // The propagator copies each logback level change onto the matching JUL logger.
        // setResetJUL also clears existing JUL levels when it starts, so from then on JUL follows
        // logback.
        levelChangePropagator.setResetJUL(true);
        root.getLoggerContext().addListener(levelChangePropagator);
        levelChangePropagator.start();

        // Every instance of this anonymous class equals every other, so listeners added by
        // repeated configure calls compare equal.
        configSource.getOverrides().addListener(new ConfigOverride() {
            @Override
            public void onChange(OverrideValue value) {
                // A present default-level override sets the root level with no fallback, so an
                // invalid value is logged and ignored. Removing that override leaves the root
                // level as it is, because loglevel.default matches neither prefix below.
                if (DEFAULT_LEVEL_KEY.equals(value.getKey()) && value.getValue().isPresent()) {
                    setRootLevel(value.getValue().get(), Optional.<Level>absent());
                    return;
                }

                // A present value sets that logger's level, and an absent one clears it so the
                // logger inherits again. No key can start with both prefixes.
                for (String levelPrefix : LEVEL_PREFIXES) {
                    if (value.getKey().startsWith(levelPrefix)) {
                        if (value.getValue().isPresent()) {
                            setLoggerLevel(value.getKey(), levelPrefix, value.getValue().get());
                        } else {
                            resetLoggerLevel(value.getKey(), levelPrefix);
                        }
                    }
                }
            }

            @Override
            public boolean equals(Object o) {
                return o != null && o.getClass() == getClass();
            }

            @Override
            public int hashCode() {
                return getClass().hashCode();
            }
        });

        // At startup the root level falls back to INFO when the configured value is not a known
        // level name.
        setRootLevel(configSource.get(DEFAULT_LEVEL_KEY), Optional.of(Level.INFO));
        // Applies every per-logger key present at startup; a key whose value is absent is skipped
        // rather than reset.
        for (String key : configSource.getKeys()) {
            for (String levelPrefix : LEVEL_PREFIXES) {
                if (key.startsWith(levelPrefix)) {
                    Optional<String> value = configSource.getOptional(key);
                    if (value.isPresent()) {
                        setLoggerLevel(key, levelPrefix, value.get());
                    }
                }
            }
        }

        AsyncAppender async = new AsyncAppender();
        async.setContext(root.getLoggerContext());
        // Events are written on another thread, so caller data is captured on the logging thread
        // before queueing. This keeps caller fields in a custom log.format from coming out empty.
        async.setIncludeCallerData(true);
        async.addAppender(createConsoleAppender(root.getLoggerContext(), configSource.getOptional(LOG_FORMAT_KEY)));
        async.start();

        root.addAppender(async);
    }

    /**
     * Boolean.getBoolean is true only when the property equals "true", ignoring case; an unset
     * property or any other value keeps this configurator active.
     */
    private static boolean disabled() {
        return Boolean.getBoolean("use.logback.xml");
    }

    /**
     * The layout and the appender must both be started before use. An absent format falls back to
     * DEFAULT_FORMAT.
     */
    private static Appender<ILoggingEvent> createConsoleAppender(LoggerContext ctx, Optional<String> format) {
        PatternLayout layout = new PatternLayout();
        layout.setPattern(format.or(DEFAULT_FORMAT));
        layout.setContext(ctx);
        layout.start();

        ConsoleAppender<ILoggingEvent> consoleAppender = new ConsoleAppender<>();
        consoleAppender.setContext(ctx);
        consoleAppender.setLayout(layout);
        consoleAppender.start();

        return consoleAppender;
    }

    /**
     * Trims and parses the name without regard to case, so " debug " becomes DEBUG. An unknown
     * name uses defaultLevel when one is given; otherwise it is logged as an error and the root
     * level stays unchanged.
     */
    private static void setRootLevel(String level, Optional<Level> defaultLevel) {
        String trimmed = level.trim();
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);

        Optional<Level> parsedLevel = parseLevel(trimmed);
        if (parsedLevel.isPresent()) {
            LOG.info("Updating root log level to {}", parsedLevel.get());
            root.setLevel(parsedLevel.get());
        } else if (defaultLevel.isPresent()) {
            LOG.info("Invalid root log level to '{}', defaulting to {}", trimmed, defaultLevel.get());
            root.setLevel(defaultLevel.get());
        } else {
            LOG.error("Not updating root log level due to invalid level '{}'", trimmed);
        }
    }

    private static void setLoggerLevel(String key, String prefix, String level) {
        // The prefix's length is cut from the front, so loglevel.for.a.b names logger a.b. An
        // invalid level is logged, and the logger keeps its current level.
        String logger = key.substring(prefix.length());
        String trimmed = level.trim();

        Optional<Level> parsedLevel = parseLevel(trimmed);
        if (parsedLevel.isPresent()) {
            LOG.info("Updating log level for {} to {}", logger, parsedLevel.get());

            ch.qos.logback.classic.Logger log = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(logger);
            log.setLevel(parsedLevel.get());
        } else {
            LOG.error("Not updating log level for {} due to invalid level '{}'", logger, trimmed);
        }
    }

    private static void resetLoggerLevel(String key, String prefix) {
        String logger = key.substring(prefix.length());

        LOG.info("Resetting log level for {}", logger);

        ch.qos.logback.classic.Logger log = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(logger);
        // A null level makes the logger take its effective level from its nearest ancestor that
        // has one set.
        log.setLevel(null);
    }

    /**
     * Scans the seven names linearly, ignoring case; anything else, such as WARNING, gives absent.
     */
    private static Optional<Level> parseLevel(String level) {
        for (Map.Entry<String, Level> entry : LEVEL_NAMES.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(level)) {
                return Optional.of(entry.getValue());
            }
        }

        return Optional.absent();
    }
}
