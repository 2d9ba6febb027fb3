// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.objects.date;

import com.hubspot.jinjava.objects.PyWrapper;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** A date as templates see it; prints as "yyyy-MM-dd HH:mm:ss". */
public class PyishDate implements PyWrapper, Serializable {
  private static final long serialVersionUID = 1L;
  private static final DateTimeFormatter PRINT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private final ZonedDateTime date;

  public PyishDate(ZonedDateTime date) {
    this.date = date;
  }

  public PyishDate(Instant instant) {
    this(ZonedDateTime.ofInstant(instant, ZoneOffset.UTC));
  }

  public PyishDate(Long epochMillis) {
    this(Instant.ofEpochMilli(epochMillis));
  }

  public PyishDate(Date date) {
    this(date.toInstant());
  }

  /** Epoch milliseconds as text. */
  public PyishDate(String epochMillis) {
    this(Long.valueOf(epochMillis.trim()));
  }

  public long getTime() {
    return date.toInstant().toEpochMilli();
  }

  public ZonedDateTime toDateTime() {
    return date;
  }

  public Instant toInstant() {
    return date.toInstant();
  }

  public Date toDate() {
    return Date.from(date.toInstant());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PyishDate && ((PyishDate) o).date.equals(date);
  }

  @Override
  public int hashCode() {
    return date.hashCode();
  }

  @Override
  public String toString() {
    return PRINT.format(date);
  }
}
