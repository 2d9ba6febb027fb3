/*
 * Converts several date representations into jinjava PyishDate values. toPyishDate dispatches on
 * the runtime type, and strings go through parseDate, which accepts either numeric text or a fixed
 * UTC date-time pattern.
 */
package com.hubspot.content.model.utils;

import com.hubspot.jinjava.objects.date.PyishDate;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PyishDateUtil {

  private static final Logger LOG = LoggerFactory.getLogger(PyishDateUtil.class);
  private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
      .withZone(ZoneOffset.UTC);

  /**
   * Null and any unlisted type return null. Numbers go through longValue, so a fractional value
   * such as 1.9 is truncated to 1.
   */
  public static PyishDate toPyishDate(Object object) {
    if (object instanceof PyishDate) {
      return (PyishDate)object;
    } else if (object instanceof Number) {
      return new PyishDate(((Number)object).longValue());
    } else if (object instanceof ZonedDateTime) {
      return new PyishDate((ZonedDateTime)object);
    } else if (object instanceof Date) {
      return new PyishDate((Date)object);
    } else if (object instanceof String) {
      return parseDate((String)object);
    } else if (object instanceof Instant) {
      return new PyishDate((Instant) object);
    }
    return null;
  }

  public static PyishDate parseDate(String date) {
    // Any text that parses as a nonzero long goes to the PyishDate string constructor. Text of "0"
    // and non-numeric text fall through to pattern parsing.
    if (NumberUtils.toLong(date, 0) != 0){
      return new PyishDate(date);
    } else {
      try {
        // The formatter carries a UTC zone, so text in the year-month-day hour:minute:second
        // pattern is read as UTC.
        ZonedDateTime dateTime = ZonedDateTime.parse(date, DATE_TIME_FORMATTER);
        return new PyishDate(dateTime.toInstant().toEpochMilli());
      } catch (DateTimeParseException e) {
        // A parse failure is logged and yields null, so callers must handle a null result.
        LOG.error("Invalid date string {} could not be converted to a PyishDate", date, e);
        return null;
      }
    }
  }

}
