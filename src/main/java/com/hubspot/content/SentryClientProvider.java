/*
 * Guice singleton provider that builds one SentryReporter, at construction, from the sentry.dsn
 * config value and returns that same reporter on every get. With no DSN configured it returns
 * null, and it logs a warning only when hubspot.zk.group is set.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.primitives.Doubles;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SentryClientProvider implements Provider<SentryReporter> {
  private static final Logger LOG = LoggerFactory.getLogger(SentryClientProvider.class);
  private final SentryReporter sentryClient;

  @Inject
  public SentryClientProvider(ConfigSource configSource, @ConfigValueKey(ConfigKey.DEPLOY_ESTIMATED_CPU_CORES) Optional<String> cpuCores) {
    final String sentryDSN = configSource.getOptional("sentry.dsn").orNull();
    if (Strings.isNullOrEmpty(sentryDSN)) {
      // Without a DSN, get() returns this null for the lifetime of the provider.
      sentryClient = null;
      boolean isNewService = configSource.getOptional("hubspot.zk.group").isPresent();
      if (isNewService) {
        LOG.warn(String.format("You have not configured \"%s.sentry.dsn\" in mothra", configSource.get("hubspot.zk.group")));
      }
    } else {
      sentryClient = new SentryReporter(sentryDSN, parseCpuCores(cpuCores), configSource);
    }
  }

  /**
   * Parses the value as a double and truncates it: "3.7" gives 3, "abc" gives empty, and an empty
   * input stays empty.
   */
  private Optional<Integer> parseCpuCores(Optional<String> cpuCores) {
    return cpuCores
        .flatMap(r -> Optional.ofNullable(Doubles.tryParse(r)))
        .map(Double::intValue);
  }

  public SentryReporter getSentryClient() {
    return sentryClient;
  }

  @Override
  public SentryReporter get() {
    return getSentryClient();
  }
}
