/*
 * Holds one day's event totals split by an integer hour key, each mapping event types to counts,
 * and orders instances by date alone; compareTo casts its argument, so another type throws
 * ClassCastException. Equality and hashing cover the date and the nested maps, so same-day
 * instances with different counts compare as zero yet are not equal.
 */
package com.hubspot.content;

import java.util.Map;
import java.util.Objects;

import org.joda.time.LocalDate;

public class HourlyEventCounts implements Comparable {
  private final LocalDate date;
  private final Map<Integer, Map<EventType, Long>> countsByHour;

  public HourlyEventCounts(LocalDate date, Map<Integer, Map<EventType, Long>> countsByHour) {
    this.date = date;
    this.countsByHour = countsByHour;
  }

  public LocalDate getDate() {
    return date;
  }

  public Map<Integer, Map<EventType, Long>> getCountsByHour() {
    return countsByHour;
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

    HourlyEventCounts that = (HourlyEventCounts) o;
    return Objects.equals(this.date, that.date)
        && Objects.equals(this.countsByHour, that.countsByHour);
  }

  @Override
  public int hashCode() {
    return Objects.hash(date, countsByHour);
  }

  public int compareByDate(HourlyEventCounts other) {
    return getDate().compareTo(other.getDate());
  }

  @Override
  public int compareTo(Object other) {
    return compareByDate((HourlyEventCounts)other);
  }
}
