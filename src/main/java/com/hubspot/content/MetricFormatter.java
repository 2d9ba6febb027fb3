/*
 * Turns metric numbers into display strings, with plain, unit-suffixed, duration and byte variants
 * chosen through static factory methods. Every variant implements format(Number). formatDouble and
 * formatLong box their argument and call that same method. Number text goes through the shared
 * "#,##0.##" pattern, and larger durations and byte counts are handed to JvmMetrics.
 */
package com.hubspot.content;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public abstract class MetricFormatter {

  public abstract String format(Number num);

  public String formatDouble(double value) {
    return format(value);
  }

  public String formatLong(long value) {
    return format(value);
  }

  protected static String formatNumber(Number num) {
    // For example, 1234.567 gives "1,234.57" and 3 gives "3". A new DecimalFormat is made per call
    // because the class is not thread-safe.
    DecimalFormat df = new DecimalFormat("#,##0.##");
    return df.format(num);
  }

  public static MetricFormatter getDefault() {
    return DEFAULT;
  }

  public static MetricFormatter withUnit(String unit) {
    // A unit of "req" turns 1500 into "1,500 req".
    return new SuffixFormatter(unit);
  }

  public static MetricFormatter forTimeUnit(TimeUnit timeUnit) {
    return new DurationFormatter(timeUnit);
  }

  public static MetricFormatter forBytes(DataUnit byteUnit) {
    return new ByteFormatter(byteUnit);
  }

  static class SuffixFormatter extends MetricFormatter {
    private final String unit;

    private SuffixFormatter(String unit) {
      this.unit = unit;
    }

    @Override
    public String format(Number num) {
      return formatNumber(num) + " " + unit;
    }
  }

  static class PlainFormatter extends MetricFormatter {

    private PlainFormatter() {}

    @Override
    public String format(Number num) {
      return formatNumber(num);
    }
  }

  /**
   * One shared stateless instance, returned by getDefault().
   */
  private final static MetricFormatter DEFAULT = new PlainFormatter();

  static class DurationFormatter extends MetricFormatter {

    private static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final long FIVE_MILLIS_MICROS = TimeUnit.MILLISECONDS.toMicros(5);

    private final TimeUnit timeUnit;

    private DurationFormatter(TimeUnit timeUnit) {
      this.timeUnit = timeUnit;
    }

    @Override
    public String format(Number num) {
      // longValue drops fractions before conversion, so 2.9 ms counts as 2 ms. Both conversions
      // truncate toward zero.
      long micros = timeUnit.toMicros(num.longValue());
      long millis = timeUnit.toMillis(num.longValue());
      // Values under 5,000 µs are shown in µs and values under one minute in ms; anything longer
      // goes to HH:mm:ss. With MILLISECONDS as the unit, 3 gives "3,000 μs", 250 gives "250 ms"
      // and 90,000 gives "00:01:30".
      if (micros < FIVE_MILLIS_MICROS) {
        return formatNumber(micros) + " \u03bcs";
      } else if (millis < ONE_MINUTE) {
        return formatNumber(millis) + " ms";
      } else {
        return JvmMetrics.formatDuration(millis);
      }
    }
  }

  static class ByteFormatter extends MetricFormatter {

    private final DataUnit byteUnit;

    private ByteFormatter(DataUnit byteUnit) {
      this.byteUnit = byteUnit;
    }

    @Override
    public String format(Number num) {
      // The value is converted to bytes first, then scaled by powers of 1024 for display.
      return JvmMetrics.formatBytes(byteUnit.toBytes(num.longValue()));
    }
  }

}
