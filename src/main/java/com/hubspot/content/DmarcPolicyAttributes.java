/*
 * Describes a DMARC policy record and the defaults it falls back on. DmarcPolicy implements this
 * interface, and its builder calls these default methods for any alignment, policy or percent left
 * unset. Domain has no default, so building without it throws BuildException. The nested enums
 * pair each constant with its record code and map codes back to constants.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface DmarcPolicyAttributes {
  @Value.Default
  default Alignment getSpfAlignment() {
    return Alignment.RELAXED;
  }

  @Value.Default
  default Alignment getDkimAlignment() {
    return Alignment.RELAXED;
  }

  @Value.Default
  default Policy getDomainPolicy() {
    return Policy.NONE;
  }

  @Value.Default
  default Policy getSubdomainPolicy() {
    return Policy.NONE;
  }

  @Value.Default
  default int getPercent() {
    // Used when no percent is set, so a fresh builder yields 100.
    return 100;
  }

  String getDomain();

  Optional<Collection<String>> getAggregateReportEmails();

  Optional<Collection<String>> getFailureReportEmails();

  enum Policy {
    NONE("none"),
    QUARANTINE("quarantine"),
    REJECT("reject");

    private final String value;

    Policy(String value) {
      this.value = value;
    }

    /**
     * Keyed by code, e.g. "quarantine" maps to QUARANTINE; the constants already exist when this
     * static field initializes.
     */
    private static final ImmutableMap<String, Policy> BY_VALUE = IterableStreams
        .fromIterable(Arrays.asList(Policy.values()))
        .collect(GuavaCollectors.toImmutableMap(Policy::getValue, Function.identity()));

    public String getValue() {
      return value;
    }

    /**
     * Lookup is exact and case-sensitive, so "Reject" gives an empty Optional.
     */
    public static Optional<Policy> fromValue(String value) {
      return Optional.ofNullable(BY_VALUE.get(value));
    }
  }

  enum Alignment {
    RELAXED("r"),
    STRICT("s");

    private final String value;

    Alignment(String value) {
      this.value = value;
    }

    private static final ImmutableMap<String, Alignment> BY_VALUE = IterableStreams
        .fromIterable(Arrays.asList(Alignment.values()))
        .collect(GuavaCollectors.toImmutableMap(Alignment::getValue, Function.identity()));

    public String getValue() {
      return value;
    }

    /**
     * For example, "s" gives STRICT, and any other code gives empty.
     */
    public static Optional<Alignment> fromValue(String value) {
      return Optional.ofNullable(BY_VALUE.get(value));
    }
  }
}
