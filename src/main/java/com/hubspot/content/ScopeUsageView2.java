/*
 * Declares one read accessor returning a set of integer hub ids.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeUsageView2 {

  Set<Integer> getHubIds();
}
