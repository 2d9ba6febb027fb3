/*
 * Describes per-portal, per-recipient event counts and latest timestamps keyed by event type. The
 * derived overall latest timestamp is the largest per-type timestamp, or 0 when none.
 */
package com.hubspot.content;

import java.util.Comparator;
import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface UserStats {
  int getPortalId();

  String getRecipient();

  Map<EventType, Long> getEventStats();

  Map<EventType, Long> getLatestEventTimestamps();

  @Value.Derived
  default long getLatestEventTimestamp() {
    return getLatestEventTimestamps().values().stream().max(Comparator.naturalOrder()).orElse(0L);
  }
}
