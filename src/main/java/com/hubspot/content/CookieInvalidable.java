/*
 * Pairs a user id with an instant that defaults to build time when unset.
 */
package com.hubspot.content;

import java.time.Instant;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface CookieInvalidable {

  int getUserId();

  @Value.Default
  default Instant getCookieValidAfter() {
    return Instant.now();
  }
}
