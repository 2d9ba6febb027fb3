/*
 * Value interface for a protector match: email and category may be absent, and both type fields
 * must be set before building.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.ProtectorMessages.ProtectorType;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ProtectorMatchResult {
  Optional<String> getEmail();
  Optional<MatchCategory> getCategory();
  ProtectorType getProtectorType();
  ProtectorMatcherType getProtectorMatcherType();
}
