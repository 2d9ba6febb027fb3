/*
 * Immutable RefreshTokenScopeGroup, implemented by RefreshTokenToScopeGroupEgg, whose builder
 * requires both the token and the scope group id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import org.immutables.value.Value;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@ImmutableStyle
@Value.Immutable
public interface RefreshTokenToScopeGroupEggValue extends RefreshTokenScopeGroup {}
