/*
 * Defines a matcher decision value, which ResponseMatcherDecision implements; its builder requires
 * the response type and parser responses.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ResponseMatcherDecisionValue {
  BounceTypes.BounceCategory.ResponseType getResponseType();

  Collection<ParserResponseValue> getParserResponses();

  /**
   * Optional, so building without it succeeds; the implementing class stores it as null.
   */
  Optional<BlocklistProvider> getBlacklistType();
}
