/*
 * Computes the next send time from a timing map with "repeats", "time" and an optional
 * "repeats_on_weekly" or "repeats_on_monthly" value. The constructor normalizes these fields once.
 * nextRun first moves now to the scheduled time of day and, for weekly or monthly, to the
 * scheduled day. It then adds one period if that moment is not after now. A repeats value of
 * "instant" yields null.
 */
package com.hubspot.content.model.utils;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;

public class RssToEmailTiming {
    /**
     * Parses times such as "9:30 PM", and the time field is upper-cased before it is matched.
     */
    private static DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("h:mm a");

    private Period period;
    private String repeats;
    private String time;
    private int repeatsOn;

    {
      // Daily and other schedules keep this default of 1 because the constructor only overwrites
      // it for weekly and monthly.
      this.repeatsOn = 1;
    }

    public RssToEmailTiming(Map<String, Object> timing) {
      // The "repeats" key must hold a String. It is lower-cased so that "Weekly" and "weekly"
      // match the same cases.
      repeats = ((String)timing.get("repeats")).toLowerCase();
      period = resolvePeriod();
      if (repeats.equals("weekly") || repeats.equals("monthly")) {
        // The key is built from the schedule name, for example "repeats_on_monthly". A missing
        // value becomes 1 through toInt.
        repeatsOn = toInt(timing.get("repeats_on_" + repeats));
      }
      time = (String)timing.get("time");
      // Upper-casing lets a lower-case "pm" still match the AM/PM field of the formatter.
      time = time.toUpperCase();
    }

    public ZonedDateTime nextRun(ZonedDateTime now) {
      if (repeats.equals("instant")) {
        return null;
      }
      ZonedDateTime scheduled = adjustToSchedule(now);
      return advanceIfNotAfter(now, scheduled);
    }

    private ZonedDateTime adjustToSchedule(ZonedDateTime now) {
      LocalTime runTime = TIME_FORMATTER.parse(time, LocalTime::from);
      // Keeps the date and zone of now and replaces only the time of day.
      ZonedDateTime scheduled = now.with(runTime);
      // Other repeats values fall through with the time-only schedule, and their zero period makes
      // advanceIfNotAfter add nothing.
      switch (repeats) {
        case "daily":
          break;
        case "weekly":
          // ISO numbering runs from Monday as 1 to Sunday as 7. An out-of-range value becomes 7,
          // and because the field itself is changed, later calls see 7.
          if (repeatsOn < 1 || repeatsOn > 7) {
            repeatsOn = 7;
          }
          // The move goes backwards within the current week. For example, on a Wednesday with
          // repeatsOn 1 the schedule lands on Monday, which is not after now, so advanceIfNotAfter
          // adds 7 days.
          scheduled = scheduled.with(TemporalAdjusters.previousOrSame(DayOfWeek.of(repeatsOn)));
          break;
        case "monthly":
          scheduled = onRepeatDay(scheduled);
          // A passed time moves to the next month and is clamped again to that month's length.
          if (!scheduled.isAfter(now)) {
            scheduled = onRepeatDay(scheduled.with(TemporalAdjusters.firstDayOfNextMonth()));
          }
          break;
      }
      return scheduled;
    }

    private ZonedDateTime onRepeatDay(ZonedDateTime scheduled) {
      // The month length is taken from the last day of the month, for example 29 for a leap-year
      // February.
      int daysInMonth = scheduled.with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
      // Clamped to the month's length, so 31 becomes 30 in a 30-day month.
      int day = Math.min(repeatsOn, daysInMonth);
      return scheduled.withDayOfMonth(day);
    }

    private ZonedDateTime advanceIfNotAfter(ZonedDateTime now, ZonedDateTime scheduled) {
      // A scheduled time equal to now counts as passed and moves forward one period.
      if (!scheduled.isAfter(now)) {
        return scheduled.plus(period);
      } else {
        return scheduled;
      }
    }

    private Period resolvePeriod() {
      switch (repeats) {
        case "daily":
          return Period.ofDays(1);
        case "weekly":
          return Period.ofDays(7);
        case "monthly":
          return Period.ofMonths(1);
        default:
          return Period.ofDays(0);
      }
    }

    /**
     * Numbers are truncated through intValue, and non-numeric strings throw NumberFormatException.
     * Anything else, including null, gives 1.
     */
    private static int toInt(Object object) {
      if (object instanceof Number) {
        return ((Number)object).intValue();
      } else if (object instanceof String) {
        return Integer.parseInt((String) object);
      } else {
        return 1;
      }
    }
}
