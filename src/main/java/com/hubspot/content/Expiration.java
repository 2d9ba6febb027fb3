package com.hubspot.content;

import com.google.seventeen.common.primitives.Ints;

import java.time.Clock;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Converts a timeout into a memcached expiration value.
 *
 * A timeout of 0 means "never expire".
 * Durations of zero seconds or less (after conversion to seconds) become 1.
 * Anything greater than 30 days is converted to an epoch time.
 * Values beyond the int range are saturated.
 */
public class Expiration {

  // Special expiration time that is interpreted as never expires.
  static final int NEVER = 0;

  // Smallest expiration used for durations that are not at least one second long.
  static final int EXPIRE_NOW = 1;

  /**
   * 2,592,000 seconds. A duration of exactly this length is still sent as relative.
   */
  static final long THIRTY_DAYS_SECONDS = Duration.ofDays(30).getSeconds();

  private final int timeout;
  private final TimeUnit timeUnit;
  private final Clock clock;

  Expiration(int timeout, TimeUnit timeUnit, Clock clock) {
    this.timeout = timeout;
    this.timeUnit = timeUnit;
    this.clock = clock;
  }

  public static Expiration of(int timeout, TimeUnit timeUnit) {
    return new Expiration(timeout, timeUnit, Clock.systemUTC());
  }

  public Integer toExpirationTime() {
    // Checked before unit conversion, so zero in any unit means never expire.
    if (timeout == NEVER) {
      return NEVER;
    }

    final long durationSeconds = timeUnit.toSeconds(timeout);
    // Covers negative timeouts and sub-second values; for example, 500 milliseconds converts to 0
    // seconds.
    if (durationSeconds <= 0) {
      return EXPIRE_NOW;
    }

    long durationSecondsIgnoringEpochRules = durationSeconds;

    // Durations above the 30 day limit are sent as an absolute epoch time.
    if (durationSecondsIgnoringEpochRules > THIRTY_DAYS_SECONDS) {
      // For example, 31 days becomes the clock's current epoch second plus 2,678,400.
      durationSecondsIgnoringEpochRules =
        clock.instant()
          .plusSeconds(durationSecondsIgnoringEpochRules)
          .getEpochSecond();
    }

    return Ints.saturatedCast(durationSecondsIgnoringEpochRules);
  }
}
