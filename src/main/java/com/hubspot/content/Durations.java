/*
 * Validates, formats, parses, converts and does arithmetic on TimeSpan values made of seconds plus
 * same-signed nanoseconds. Each TimeSpan returned here comes from create, which carries excess
 * nanos into seconds and aligns their signs before checking limits. format and parse handle text
 * of seconds, an optional fraction and a trailing "s".
 */
package com.hubspot.content;

import java.text.ParseException;

public final class Durations {
  static final long MIN_SECONDS = -315576000000L;
  static final long MAX_SECONDS = 315576000000L;
  static final int NANOS_PER_MILLISECOND = 1000000;
  static final int NANOS_PER_MICROSECOND = 1000;
  static final int MILLIS_PER_SECOND = 1000;
  static final int MICROS_PER_SECOND = 1000000;
  static final long NANOS_PER_SECOND = 1000000000L;

  private Durations() {
  }

  public static boolean isValid(TimeSpan duration) {
    return isValidSecondsNanos(duration.getSeconds(), duration.getNanos());
  }

  public static boolean isValidSecondsNanos(long seconds, long nanos) {
    if (seconds < MIN_SECONDS || seconds > MAX_SECONDS) {
      return false;
    }
    // Nanos must lie strictly inside one second either way, so 1,000,000,000 is rejected while
    // 999,999,999 passes.
    if (nanos <= -NANOS_PER_SECOND || nanos >= NANOS_PER_SECOND) {
      return false;
    }
    // Zero on either side matches any sign, so 0 seconds with -5 nanos is valid.
    if ((seconds > 0 && nanos < 0) || (seconds < 0 && nanos > 0)) {
      return false;
    }
    return true;
  }

  private static void checkValid(long seconds, int nanos) {
    if (!isValidSecondsNanos(seconds, nanos)) {
      throw new IllegalArgumentException(String.format(
          "Duration is not valid. See proto definition for valid values. "
              + "Seconds (%s) must be in range [-315,576,000,000, +315,576,000,000]."
              + "Nanos (%s) must be in range [-999,999,999, +999,999,999]. "
              + "Nanos must have the same sign as seconds",
          seconds,
          nanos));
    }
  }

  public static String format(TimeSpan duration) {
    long seconds = duration.getSeconds();
    int nanos = duration.getNanos();
    checkValid(seconds, nanos);
    StringBuilder result = new StringBuilder();
    // Checking nanos too covers values under one second, such as 0 seconds and -500,000,000 nanos,
    // which prints a minus before the magnitudes.
    if (seconds < 0 || nanos < 0) {
      result.append("-");
      seconds = -seconds;
      nanos = -nanos;
    }
    result.append(seconds);
    if (nanos != 0) {
      result.append(".");
      result.append(NanoFormat.formatNanos(nanos));
    }
    result.append("s");
    return result.toString();
  }

  public static TimeSpan parse(String value) throws ParseException {
    // Must end with "s".
    if (value.isEmpty() || value.charAt(value.length() - 1) != 's') {
      throw new ParseException("Invalid duration string: " + value, 0);
    }
    boolean negative = false;
    // The sign is stripped first, so the fraction is parsed as a magnitude and negated together
    // with seconds.
    if (value.charAt(0) == '-') {
      negative = true;
      value = value.substring(1);
    }
    String secondValue = value.substring(0, value.length() - 1);
    String nanoValue = "";
    int pointPosition = secondValue.indexOf('.');
    if (pointPosition != -1) {
      nanoValue = secondValue.substring(pointPosition + 1);
      secondValue = secondValue.substring(0, pointPosition);
    }
    long seconds = Long.parseLong(secondValue);
    int nanos = nanoValue.isEmpty() ? 0 : NanoFormat.parseNanos(nanoValue);
    // A second minus sign, as in "--1s", leaves negative seconds and is rejected here.
    if (seconds < 0) {
      throw new ParseException("Invalid duration string: " + value, 0);
    }
    if (negative) {
      seconds = -seconds;
      nanos = -nanos;
    }
    try {
      return create(seconds, nanos);
    } catch (IllegalArgumentException e) {
      // Out-of-range results become a ParseException, but a malformed number from Long.parseLong
      // propagates as NumberFormatException.
      throw new ParseException("Duration value is out of range.", 0);
    }
  }

  /**
   * Division and remainder both truncate toward zero, so -1500 ms gives -1 second and -500,000,000
   * nanos, keeping the signs matched.
   */
  public static TimeSpan fromMillis(long milliseconds) {
    return create(
        milliseconds / MILLIS_PER_SECOND,
        (int) (milliseconds % MILLIS_PER_SECOND) * NANOS_PER_MILLISECOND);
  }

  /**
   * Sub-millisecond nanos truncate toward zero; 1 second with 1,999,999 nanos gives 1001 ms.
   */
  public static long toMillis(TimeSpan duration) {
    return duration.getSeconds() * MILLIS_PER_SECOND
        + duration.getNanos() / NANOS_PER_MILLISECOND;
  }

  public static TimeSpan fromMicros(long microseconds) {
    return create(
        microseconds / MICROS_PER_SECOND,
        (int) (microseconds % MICROS_PER_SECOND) * NANOS_PER_MICROSECOND);
  }

  public static long toMicros(TimeSpan duration) {
    return duration.getSeconds() * MICROS_PER_SECOND
        + duration.getNanos() / NANOS_PER_MICROSECOND;
  }

  public static TimeSpan fromNanos(long nanoseconds) {
    return create(
        nanoseconds / NANOS_PER_SECOND, (int) (nanoseconds % NANOS_PER_SECOND));
  }

  public static long toNanos(TimeSpan duration) {
    return duration.getSeconds() * NANOS_PER_SECOND + duration.getNanos();
  }

  /**
   * Parts add separately and create carries the excess; 0.7 s plus 0.6 s gives 1,300,000,000
   * nanos, normalized to 1 second and 300,000,000 nanos.
   */
  public static TimeSpan add(TimeSpan d1, TimeSpan d2) {
    return create(
        d1.getSeconds() + d2.getSeconds(), d1.getNanos() + d2.getNanos());
  }

  public static TimeSpan subtract(TimeSpan d1, TimeSpan d2) {
    return create(
        d1.getSeconds() - d2.getSeconds(), d1.getNanos() - d2.getNanos());
  }

  /**
   * Moves whole seconds out of nanos, then borrows a second when signs differ; 2 seconds and
   * -300,000,000 nanos becomes 1 second and 700,000,000 nanos. Seconds out of range throw
   * IllegalArgumentException.
   */
  static TimeSpan create(long seconds, int nanos) {
    if (nanos <= -NANOS_PER_SECOND || nanos >= NANOS_PER_SECOND) {
      seconds += (nanos / NANOS_PER_SECOND);
      nanos %= NANOS_PER_SECOND;
    }
    if (seconds > 0 && nanos < 0) {
      nanos += NANOS_PER_SECOND;
      seconds -= 1;
    }
    if (seconds < 0 && nanos > 0) {
      nanos -= NANOS_PER_SECOND;
      seconds += 1;
    }
    checkValid(seconds, nanos);
    return TimeSpan.newBuilder().setSeconds(seconds).setNanos(nanos).build();
  }

}
