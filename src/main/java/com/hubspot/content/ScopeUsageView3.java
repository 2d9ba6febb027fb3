package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

/**
 * Information about usage of user scopes.
 */
@Value.Immutable
@ImmutableStyle
public interface ScopeUsageView3 {

  /**
   * Returns the roles IDs for which this scope is used.
   * @return An unmodifiable set containing the roles IDs for which this scope is used
   */
  Set<Integer> getRoleIds();
}
