/*
 * Two name sets; ScopeGroupDiff stores each as an unmodifiable, insertion-ordered set with
 * duplicates dropped.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface ScopeGroupDiffView {
  Set<String> getNewlyRequestedScopeGroupNames();

  Set<String> getCompleteScopeGroupNames();
}
