package com.hubspot.content;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Time helpers for analytics events: the UTC timestamp format (to the second) that events are
 * written and read in.
 */
public final class TimeUtil {

  public static final DateTimeFormatter UTC_MILLIS_FORMAT =
      DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZoneUTC();

  private TimeUtil() {
  }

  public static long currentMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Everything from the first '.' on is dropped before parsing, like AnalyticsEvent.parseDateTime.
   */
  public static long parseUtcMillis(String value) {
    int dot = value.indexOf('.');
    String seconds = dot < 0 ? value : value.substring(0, dot);
    return UTC_MILLIS_FORMAT.parseMillis(seconds);
  }
}
