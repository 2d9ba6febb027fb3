/*
 * Converts between UTC epoch millis, New York local millis and text. A static clock feeds
 * currentMillis. The test hooks replace that clock together with Joda's current time and default
 * zone, so both libraries see the same instant.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtils {

    public static final DateTimeFormatter UTC_MILLIS_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").withZoneUTC();
    public static final java.time.format.DateTimeFormatter SECONDS_FORMAT = new java.time.format.DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd HH:mm:ss")
            .toFormatter();


    static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
    private static final TimeZone NEW_YORK_ZONE = TimeZone.getTimeZone("America/New_York");
    private static final DateTimeZone NEW_YORK_JODA_ZONE = DateTimeZone.forID(NEW_YORK_ZONE.getID());
    private static Clock clock = Clock.systemUTC();
    /**
     * Accepts seconds with an optional decimal point and up to three fraction digits, so text with
     * or without .5 or .123 parses.
     */
    private static final java.time.format.DateTimeFormatter DATE_TIME_FORMAT = new java.time.format.DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .appendFraction(ChronoField.MILLI_OF_SECOND, 0, 3, true)
        .toFormatter();

    public static DateTime nowNewYork() {
        return DateTime.now(NEW_YORK_JODA_ZONE);
    }

    public static long currentMillis() {
        return Instant.now(clock).toEpochMilli();
    }

    /**
     * Adds New York's offset at that instant. In winter the offset is -18,000,000 ms, so UTC
     * millis 3,600,000 become -14,400,000.
     */
    public static long toLocalMillis(long utcMillis) {
        return utcMillis + NEW_YORK_ZONE.getOffset(utcMillis);
    }

    /**
     * Subtracts the New York offset looked up at the local value itself.
     */
    public static long fromLocalMillis(long localMillis) {
        return localMillis + -NEW_YORK_ZONE.getOffset(localMillis);
    }

    /**
     * Reads the text as UTC. Any parse failure, including null input, returns the current time
     * from Instant.now rather than from the static clock.
     */
    public static long parseUtcMillis(String timestamp) {
        try {
            return LocalDateTime.parse(timestamp, DATE_TIME_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (Exception e) {
            return Instant.now().toEpochMilli();
        }
    }

    public static String formatMillis(long millis) {
        return DATE_TIME_FORMAT.withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis));
    }

    public static String formatLocalMillis(long millis) {
        return UTC_MILLIS_FORMAT.print(toLocalMillis(millis));
    }

    /**
     * Pins java.time, Joda current millis and Joda's default zone to UTC at the given instant;
     * resetClock undoes all three.
     */
    @VisibleForTesting
    public static void setFixedClock(Instant now) {
        clock = Clock.fixed(now, ZoneOffset.UTC);
        DateTimeZone.setDefault(DateTimeZone.UTC);
        DateTimeUtils.setCurrentMillisFixed(now.toEpochMilli());
    }

    @VisibleForTesting
    public static void resetClock() {
        clock = Clock.systemDefaultZone();
        DateTimeZone.setDefault(DateTimeZone.forID(clock.getZone().getId()));
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Shifts the value from local to UTC millis, views it in New York time and returns the Monday
     * on or before that date.
     */
    public static LocalDate startOfWeek(long time) {
        return Instant.ofEpochMilli(fromLocalMillis(time)).atZone(NEW_YORK_ZONE.toZoneId())
                .toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }
}
