package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A stored scope change: its attributes plus its id. ScopeChange is its immutable implementation.
 */
@Value.Immutable
@ImmutableStyle
public interface ScopeChangeEggRecord extends ScopeChangeEggAttributes, Identifiable {
}
