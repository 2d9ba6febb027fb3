/*
 * Holds one day's event totals, keyed by event type, and orders instances by date alone; compareTo
 * casts its argument, so passing any other type throws ClassCastException. Equality and hashing
 * use both the date and the count map, so two same-day instances with different counts compare as
 * zero yet are not equal.
 */
package com.hubspot.content;

import java.util.Map;
import java.util.Objects;

import org.joda.time.LocalDate;

public class DailyEventCounts implements Comparable {
  private final LocalDate date;
  private final Map<EventType, Long> countsByEvent;

  public DailyEventCounts(LocalDate date, Map<EventType, Long> countsByEvent) {
    this.date = date;
    this.countsByEvent = countsByEvent;
  }

  public LocalDate getDate() {
    return date;
  }

  public Map<EventType, Long> getCountsByEvent() {
    return countsByEvent;
  }

  public int getDayOfMonth() {
    return date.getDayOfMonth();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DailyEventCounts that = (DailyEventCounts) o;
    return Objects.equals(this.date, that.date)
        && Objects.equals(this.countsByEvent, that.countsByEvent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(date, countsByEvent);
  }

  public int compareByDate(DailyEventCounts other) {
    return getDate().compareTo(other.getDate());
  }

  @Override
  public int compareTo(Object other) {
    return compareByDate((DailyEventCounts)other);
  }
}
