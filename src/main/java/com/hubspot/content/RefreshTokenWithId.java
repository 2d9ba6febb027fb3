/*
 * A RefreshTokenScopeGroup extended with its own integer id, declared as an immutable value type.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import org.immutables.value.Value;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@ImmutableStyle
@Value.Immutable
public interface RefreshTokenWithId extends RefreshTokenScopeGroup {
  int getId();
}
