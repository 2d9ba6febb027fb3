/*
 * Contract for a required failed flag plus an optional failed group and failed key set.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RateLimitedView {
  Optional<String> getFailedGroup();

  boolean getFailed();

  Optional<SendKeySet> getFailedKeySet();
}
