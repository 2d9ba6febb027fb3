/*
 * Builds RodanMetric points for common JVM readings and formats durations and byte counts for
 * display. Each metric builder tags its point with the family "jvm". Heap and file descriptors are
 * given as a used/total pair through setPercentage, and the others as a value with a display
 * string. formatDuration and formatBytes are also used by MetricFormatter.
 */
package com.hubspot.content;

import com.hubspot.content.RodanReporter.RodanMetric;

import java.text.DecimalFormat;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Helpers for interesting JVM instrumentation
 */
public class JvmMetrics {

  /**
   * Indexed by the power of 1024 computed in formatBytes, so index 0 is bytes and index 4 is TB.
   */
  public final static String[] BYTE_UNITS = { " bytes", "KB", "MB", "GB", "TB" };

  public final static String HEAP_METRIC = "heap";
  public final static String UPTIME_METRIC = "uptime";
  public final static String FILE_DESCRIPTORS_METRIC = "file descriptors";
  public final static String THREAD_COUNT_METRIC = "thread count";
  public final static String CPU_METRIC = "cpu";

  public static String formatDuration(long ms) {
    // With no day field in the pattern, days roll into the hours. For example, 90,061,000 ms gives
    // "25:01:01".
    return DurationFormatUtils.formatDuration(ms, "HH:mm:ss");
  }

  public static RodanMetric heapMetric(long used, long total) {
    return RodanMetric.builder().setName(HEAP_METRIC)
        .setPercentage(Long.valueOf(used), Long.valueOf(total))
        .setFamily("jvm")
        .build();
  }

  public static RodanMetric uptimeMetric(long uptime) {
    return RodanMetric.builder().setName(UPTIME_METRIC)
        .setValue(uptime)
        .setDisplay(DurationFormatUtils.formatDuration(uptime, "d'd', HH:mm:ss"))
        .setFamily("jvm")
        .build();
  }

  public static RodanMetric threadCountMetric(int active, int daemon, int peak) {
    // For example, 12 active, 4 daemon and 20 peak threads give "12 (4 dmn, 20 max)". Only the
    // active count is the numeric value.
    String disp = String.format("%s (%s dmn, %s max)", active, daemon, peak);
    return RodanMetric.builder().setName(THREAD_COUNT_METRIC)
        .setValue(active)
        .setDisplay(disp)
        .setFamily("jvm")
        .build();
  }

  public static RodanMetric cpuMetric(int cpuPercent) {
    return RodanMetric.builder().setName(CPU_METRIC)
        .setValue(cpuPercent)
        .setDisplay(cpuPercent + "%")
        .setFamily("jvm")
        .build();
  }

  public static RodanMetric fileDescriptorsMetric(long open, long max) {
    return RodanMetric.builder().setName(FILE_DESCRIPTORS_METRIC)
        .setPercentage(Long.valueOf(open), Long.valueOf(max))
        .setFamily("jvm")
        .build();
  }

  public static String formatBytes(long bytes) {
    // Zero and negative counts return "0" with no unit.
    if (bytes <= 0) return "0";
    // The power of 1024 is floored by the int cast. For example, 1536 bytes gives a log ratio of
    // about 1.06, so digits is 1 and the result is "1.5KB".
    int digits = (int)(Math.log10(bytes)/Math.log10(1024));
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
    return decimalFormat.format(bytes / Math.pow(1024, digits)) + BYTE_UNITS[digits];

  }

}
