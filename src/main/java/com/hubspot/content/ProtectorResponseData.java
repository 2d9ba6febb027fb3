package com.hubspot.content;

import org.immutables.value.Value;

/**
 * ProtectorResponse's builder requires both values; build throws when either is missing.
 */
@Value.Immutable
@ImmutableStyle
public interface ProtectorResponseData {

  /**
   * The aggregated Protector
   */
  Protector getProtector();

  /**
   * The Associated Matcher
   */
  ProtectorMatcher getProtectorMatcher();
}
