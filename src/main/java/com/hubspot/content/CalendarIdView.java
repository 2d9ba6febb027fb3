package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Identifies a calendar by email address and provider.
 */
@Value.Immutable
@ImmutableStyle
public interface CalendarIdView {
  /** The email address. */
  String getEmail();

  /** The calendar provider. */
  CalendarConfig.CalendarProvider getProvider();
}
