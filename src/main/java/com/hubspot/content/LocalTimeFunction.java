/*
 * Exposes to_local_time, which turns a numeric timestamp into a PyishDate in the time zone stored
 * under "local_time_zone" in the context, defaulting to EST5EDT. Values that are already a
 * PyishDate are returned as is, and null or unparseable input gives null.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * The to_local_time function converts a UNIX timestamp to a datetime instance
 * in the viewing portal's timezone. The default timezone is US/Eastern.
 * <p>
 * If datetime objects are already present they are simply returned
 * unchanged.
 */
public class LocalTimeFunction {

  @ELFunction("to_local_time")
  @JinjavaDoc(
    value = "Converts a UNIX timestamp to a date in the portal's timezone",
    params = @JinjavaParam(
      value = "date",
      type = "datetime",
      desc = "UNIX timestamp to convert to local time"
    ),
    snippets = @JinjavaSnippet(code = "{{ to_local_time(eastern_dt) }}")
  )
  public Object filter(Object timeObj) throws InterpretException {
    if (timeObj == null) {
      return null;
    }

    // isAssignableFrom also lets subclasses of PyishDate pass through unchanged.
    if (PyishDate.class.isAssignableFrom(timeObj.getClass())) {
      return timeObj;
    }

    // The value's string form is parsed as a long of epoch milliseconds, so 1500 or "1500" work.
    // "abc" or "1.5E12" give -1 and so null, and a real -1 is also mapped to null.
    long timestamp = NumberUtils.toLong(Objects.toString(timeObj, null), -1);
    if (timestamp == -1) {
      return null;
    }

    ZoneId defaultTimezone = ZoneId.of("EST5EDT");

    // The context value is cast directly, so it must be a ZoneId when present.
    ZoneId localTimezone = Optional
      .ofNullable(
        (ZoneId) JinjavaInterpreter.getCurrent().getContext().get("local_time_zone")
      )
      .orElse(defaultTimezone);

    Instant instant = Instant.ofEpochMilli(timestamp);
    return new PyishDate(instant.atZone(localTimezone));
  }
}
