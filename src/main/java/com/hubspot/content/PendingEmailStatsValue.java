/*
 * Defines the required execution time and pending count for `PendingEmailStats`.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PendingEmailStatsValue {
  public long getExecTime();
  public int getNumPending();
}
