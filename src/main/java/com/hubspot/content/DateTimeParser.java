/*
 * Turns created-time text in the pattern year-month-day hour:minute:second into epoch
 * milliseconds, giving absent for null or empty text.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.seventeen.common.base.Strings;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeParser {

    private DateTimeParser() { }

    public final static DateTimeFormatter CREATED_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static Optional<Long> parseCreated(String text) {
        if (Strings.isNullOrEmpty(text)) {
            return Optional.absent();
        } else {
            // Text that does not fit the pattern makes parseDateTime throw
            // IllegalArgumentException; the formatter sets no zone, so the JVM default zone
            // decides the millis.
            return Optional.of(CREATED_FORMAT.parseDateTime(text).getMillis());
        }
    }
}
