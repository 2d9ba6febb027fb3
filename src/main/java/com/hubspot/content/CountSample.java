/*
 * Holds one count taken at an epoch-millisecond moment, with the moment already rendered as short
 * display text.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CountSample {

  private static final DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd HH:mm");

  private final long timestamp;
  private final String formattedTime;
  private final long count;

  public CountSample(long timestamp, long count) {
    this.timestamp = timestamp;
    this.count = count;
    // The time text is built once, here, in the JVM's default time zone, using the month/day
    // hour:minute pattern. toString leaves this text out.
    this.formattedTime = new DateTime(timestamp).toString(formatter);
  }

  public String getTime() {
    return formattedTime;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getCount() {
    return count;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("timestamp", timestamp)
        .add("count", count)
        .toString();
  }
}
