/*
 * Defines the two int scope group ids that the generated Backfill value carries.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BackfillSpec {
  int getOriginalScopeGroupId();
  int getNewScopeGroupId();
}
