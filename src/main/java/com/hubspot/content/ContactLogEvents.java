package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

/**
 * Past and upcoming events of a contact.
 */
@ImmutableStyle
@Value.Immutable
public interface ContactLogEvents {

  /**
   * Declaration order here matches the argument order of of(pastEvents, upcomingEvents).
   */
  @Value.Parameter
  List<ActionLogEntry> getPastEvents();

  @Value.Parameter
  List<ActionLogEntry> getUpcomingEvents();

}
