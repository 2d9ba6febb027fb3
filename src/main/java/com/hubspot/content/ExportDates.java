/*
 * Static date helpers for export headers. They turn epoch milliseconds and yyyyMMdd integers into
 * MM/dd/yy strings or UTC calendars, and writeHeader emits a four-row preamble.
 */
package com.hubspot.content;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TimeZone;

public class ExportDates {

  private static final DateTimeFormatter SHORT_DATE_FORMAT =
      DateTimeFormatter.ofPattern("MM/dd/yy");

  private static final DateTimeFormatter COMPACT_DATE_FORMAT =
      DateTimeFormatter.ofPattern("yyyyMMdd");

  public static String formatDate(long timestamp) {
    // Formatted in UTC, so the printed day does not depend on the server's zone.
    return ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp),
        ZoneId.of("UTC")).format(SHORT_DATE_FORMAT);
  }

  public static String shortDateFromInt(int date) {
    // The int must print as exactly eight yyyyMMdd digits, otherwise parse throws.
    return LocalDate.parse(Integer.toString(date), COMPACT_DATE_FORMAT)
        .format(SHORT_DATE_FORMAT);
  }

  public static Calendar calendarFromInt(int date) {
    int year = date / 10000;
    int day = date % 100;
    // Subtracting year*10000 and day leaves month*100. Calendar months start at zero, hence month
    // - 1 below, and the time fields keep the current time from getInstance.
    int month = (date - year * 10000 - day) / 100;

    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month - 1);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    return calendar;
  }

  public static void writeHeader(RowWriter writer, String owner, DateRangeSettings dateRange) {
    // The first row is a single empty cell, leaving a blank line above the header.
    writer.write("");
    writer.write(String.format("Exported by %s", owner));
    writer.write(String.format("Generated on %s", formatDate(System.currentTimeMillis())));
    writer.write(String.format("Date range: %s - %s",
        formatDate(dateRange.getEarliest()), formatDate(dateRange.getLatest())));
  }
}
