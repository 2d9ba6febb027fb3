/*
 * Converts WeekDay constants to and from AdWords DayOfWeek, pairing all seven same-named days in
 * one immutable bidirectional map. toDayOfWeek reads the map forward and fromDayOfWeek reads it
 * through its inverse.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.DayOfWeek;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide mapping between the Java Enum WeekDay
 * and DayOfWeek which is in AdWords
 */
public enum WeekDay {
  SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

  /**
   * Builder order follows the enum from SUNDAY, but lookups are by key, so neither ordinal nor
   * insertion order matters to conversion.
   */
  private static ImmutableBiMap<WeekDay, DayOfWeek> adWordsMap = new ImmutableBiMap.Builder<WeekDay, DayOfWeek>()
    .put(SUNDAY, DayOfWeek.SUNDAY)
    .put(MONDAY, DayOfWeek.MONDAY)
    .put(TUESDAY, DayOfWeek.TUESDAY)
    .put(WEDNESDAY, DayOfWeek.WEDNESDAY)
    .put(THURSDAY, DayOfWeek.THURSDAY)
    .put(FRIDAY, DayOfWeek.FRIDAY)
    .put(SATURDAY, DayOfWeek.SATURDAY)
    .build();

  public DayOfWeek toDayOfWeek() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported DayOfWeek: " + this);
    return adWordsMap.get(this);
  }

  public static WeekDay fromDayOfWeek(DayOfWeek value) {
    BiMap<DayOfWeek, WeekDay> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(value),
      "Unable to convert unsupported DayOfWeek: " + value);
    return reversed.get(value);
  }
}
