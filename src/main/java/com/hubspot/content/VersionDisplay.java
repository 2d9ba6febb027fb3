package com.hubspot.content;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * An immutable row for the version diff page: author, timestamp, version number and rendered text,
 * plus a formatted date derived from the timestamp.
 */
public class VersionDisplay {
  private final String author;
  private final Long timestamp;
  private final int version;
  private final String text;

  public VersionDisplay(String author, Long timestamp, int version, String text) {
    this.author = author;
    this.timestamp = timestamp;
    this.version = version;
    this.text = text;
  }

  public String getDateTime() {
    // A null timestamp shows as an empty date; otherwise it is read as epoch milliseconds, shifted
    // to the New York zone and formatted as an RFC 1123 date-time.
    if (timestamp == null) {
      return "";
    }
    return ZonedDateTime
        .ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.of("America/New_York"))
        .format(DateTimeFormatter.RFC_1123_DATE_TIME);
  }

  public String getAuthor() {
    return author;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public int getVersion() {
    return version;
  }

  public String getText() {
    return text;
  }
}
