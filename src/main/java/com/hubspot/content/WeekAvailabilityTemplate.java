/*
 * Declares the availability list for each day of a week as an Immutables template; every day
 * defaults to an empty list, so days left unset read as empty lists rather than null.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.List;

import org.immutables.value.Value;

/**
 * Immutables template for the availability on each day of the week.
 */
@Value.Immutable
@ImmutableStyle
public interface WeekAvailabilityTemplate {
  /**
   * Collections.emptyList() is immutable, so callers cannot add to this default list.
   */
  @Value.Default default List<Availability> getSunday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getMonday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getTuesday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getWednesday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getThursday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getFriday() {return Collections.emptyList(); }

  @Value.Default default List<Availability> getSaturday() {return Collections.emptyList(); }
}
