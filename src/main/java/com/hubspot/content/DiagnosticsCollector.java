package com.hubspot.content;

import com.hubspot.content.RodanReporter.RodanMetric;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.concurrent.TimeUnit;

/**
 * Process-level metrics for the Rodan report: CPU use since the previous call, and the resident
 * set size of the process, read from /proc. Where the platform does not expose a value, an ignored
 * placeholder metric is returned.
 */
public class DiagnosticsCollector {
  public static final String PROCESS_RSS_METRIC = "process rss";
  public static final String PROCESS_RSS_PERCENT_METRIC = "process rss percent";

  private static final long MB = 1024L * 1024L;

  private final ProcSystemInfo procSystemInfo = new ProcSystemInfo();

  private long lastCpuTimeNanos = 0;
  private long lastWallTimeNanos = System.nanoTime()
      - TimeUnit.MILLISECONDS.toNanos(ManagementFactory.getRuntimeMXBean().getUptime());

  /**
   * CPU time used by the process since the previous call (since start for the first call), as a
   * percentage of the wall time across all available processors.
   */
  public synchronized RodanMetric cpuTimeMetric() {
    OperatingSystemMXBean osMxBean = ManagementFactory.getOperatingSystemMXBean();
    if (!(osMxBean instanceof com.sun.management.OperatingSystemMXBean)) {
      return RodanMetric.of(JvmMetrics.CPU_METRIC);
    }
    long cpuTimeNanos = ((com.sun.management.OperatingSystemMXBean) osMxBean).getProcessCpuTime();
    if (cpuTimeNanos < 0) {
      return RodanMetric.of(JvmMetrics.CPU_METRIC);
    }
    long wallTimeNanos = System.nanoTime();
    long elapsedNanos = (wallTimeNanos - lastWallTimeNanos) * Math.max(1, osMxBean.getAvailableProcessors());
    long usedNanos = cpuTimeNanos - lastCpuTimeNanos;
    lastCpuTimeNanos = cpuTimeNanos;
    lastWallTimeNanos = wallTimeNanos;

    int cpuPercent = elapsedNanos <= 0 ? 0 : (int) (usedNanos * 100 / elapsedNanos);
    return JvmMetrics.cpuMetric(cpuPercent);
  }

  public RodanMetric processRssMetric() {
    long rssBytes = readRssBytes();
    if (rssBytes < 0) {
      return RodanMetric.of(PROCESS_RSS_METRIC);
    }
    return RodanMetric.builder().setName(PROCESS_RSS_METRIC)
        .setValue(rssBytes)
        .setDisplay(JvmMetrics.formatBytes(rssBytes))
        .setFamily("jvm")
        .build();
  }

  /**
   * The resident set size as a percentage of the machine's physical memory.
   */
  public RodanMetric processRssPercentMetric() {
    long rssBytes = readRssBytes();
    OperatingSystemMXBean osMxBean = ManagementFactory.getOperatingSystemMXBean();
    if (rssBytes < 0 || !(osMxBean instanceof com.sun.management.OperatingSystemMXBean)) {
      return RodanMetric.of(PROCESS_RSS_PERCENT_METRIC);
    }
    long totalBytes = ((com.sun.management.OperatingSystemMXBean) osMxBean).getTotalPhysicalMemorySize();
    return RodanMetric.builder().setName(PROCESS_RSS_PERCENT_METRIC)
        .setPercentage(rssBytes / MB, totalBytes / MB, com.google.common.base.Optional.of("MB"))
        .setFamily("jvm")
        .build();
  }

  /**
   * VmRSS from /proc/self/status, in bytes, or -1 when it cannot be read.
   */
  long readRssBytes() {
    return procSystemInfo.getRss().or(-1L);
  }
}
