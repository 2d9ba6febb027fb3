/*
 * Turns the JVM GC log into a list of "gc" family metrics on each call to collect. It takes the
 * first file in the log directory whose path ends like gc.log.N.current and reads from a saved
 * byte offset until a line stamped after the current UTC time. Those lines feed a new GcLogParser,
 * and buildMetrics turns its totals into heap-peak, pause and event-count metrics. The offset and
 * the pause stopwatch carry over between calls, so later calls resume where the last read stopped,
 * and collect is synchronized around that shared state.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Stopwatch;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GcMetricsCollector {

  private static final String preGcPeakMetric = "pre gc peak";

  private static final String postGcPeakMetric = "post gc peak";

  private static final String maxGcPauseMetric = "max gc pause";

  private static final String totalGcPauseMetric = "total gc pause";

  private static final String toSpaceExhaustedMetric = "to space exhausted";

  private static final String humongousObjectsMetric = "humongous objects";

  private static final Path logDirectoryDefault = Paths.get("..", "logs");

  /**
   * Matched against the whole path string, so the name must end exactly in .current.
   */
  private static final Pattern gcLogPattern = Pattern.compile(".*gc\\.log\\.[0-9]+\\.current$");

  private static final Logger LOG = LoggerFactory.getLogger(GcMetricsCollector.class);

  /**
   * Set once in the constructor. If no log file was found then, collect returns an empty list for
   * the life of this instance.
   */
  private final AtomicBoolean logAvailable;

  private final Path logDirectory;

  /**
   * Byte position in the current log file where the next read begins.
   */
  private final AtomicLong readOffset;

  private final int maxHeapMb;

  /**
   * Times the interval between collections that saw at least one pause; it is the denominator of
   * the total-pause percentage.
   */
  private final Stopwatch pauseStopwatch;

  public GcMetricsCollector() {
    this(logDirectoryDefault, HostInfo.getMaxMemoryMb(), 0L);
  }

  @VisibleForTesting
  protected GcMetricsCollector(Path logDirectory, int maxHeapMb, long offset) {
    this.logDirectory = logDirectory;
    this.logAvailable = new AtomicBoolean(isLogFileAvailable());
    this.maxHeapMb = maxHeapMb;
    this.readOffset = new AtomicLong(offset);
    this.pauseStopwatch = Stopwatch.createUnstarted();
  }

  public synchronized List<RodanReporter.RodanMetric> collect() {
    if (!logAvailable.get()) {
      return Lists.newArrayList();
    }

    Optional<Path> maybeLogFile = findLogFile();
    if (!maybeLogFile.isPresent()) {
      return Lists.newArrayList();
    }

    try {
      GcLogParser gcLogParser = new GcLogParser();
      ZonedDateTime currentTime = currentTime();

      // A file now shorter than the saved offset has been rotated or truncated, so reading
      // restarts at byte 0.
      if (isLogTruncated(maybeLogFile.get())) {
        // rotation/truncation occurred.
        readOffset.set(0);
      }
      // readNewLines logs and swallows its own read errors, so the catch below mainly covers
      // Files.size failing in isLogTruncated.
      readNewLines(maybeLogFile.get(), currentTime, gcLogParser);

      return buildMetrics(gcLogParser);
    } catch (IOException e) {
      LOG.warn("Failure to collect gc metrics for rodan, msg={}", Throwables.getRootCause(e).getMessage());
      return Lists.newArrayList();
    }
  }

  @VisibleForTesting
  protected ZonedDateTime currentTime() {
    return ZonedDateTime.now(ZoneOffset.UTC);
  }

  private void readNewLines(Path path, ZonedDateTime currentTime, GcLogParser parser) throws IOException {
    try (RandomAccessFile reader = new RandomAccessFile(path.toFile(), "r")) {
      reader.seek(readOffset.get());

      long currentPosition = readOffset.get();
      String line = readUtf8Line(reader);

      while (line != null) {
        // currentTime is fixed before reading starts, so lines stamped after it, including ones
        // written during the read, are left for the next call.
        if (parser.isAfter2(line, currentTime)) {
          // finish should be end of last readline (previous)
          readOffset.set(currentPosition);
          break;
        }
        parser.parseLine(line);
        // Advances to the reader's byte position, just past the line and its line ending.
        currentPosition = reader.getFilePointer();

        line = readUtf8Line(reader);
      }
      // On end of file this saves the position just past the last line read. After a break it
      // stores the same value as the break did.
      readOffset.set(currentPosition);
    } catch (IOException e) {
      LOG.warn("Failure to read gc logs to get RodanDataPoints: file={}", path);
    }
  }

  /**
   * RandomAccessFile.readLine turns each byte into one char, so re-encoding as ISO-8859-1 recovers
   * the raw bytes and decoding them as UTF-8 restores multi-byte characters.
   */
  private static String readUtf8Line(RandomAccessFile reader) throws IOException {
    String raw = reader.readLine();
    return raw == null ? null : new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
  }

  private boolean isLogTruncated(Path path) throws IOException {
    return Files.size(path) < readOffset.get();
  }

  @VisibleForTesting
  protected Optional<Path> findLogFile() {
    try {
      try (Stream<Path> files = Files.list(logDirectory)) {
        return files.filter(p -> gcLogPattern.matcher(p.toString()).matches()).findFirst();
      }
    } catch (IOException e) {
      LOG.warn("Failure to read gc log dir: dir={}", logDirectory);
      return Optional.empty();
    }
  }

  private boolean isLogFileAvailable() {
    final Optional<Path> logFile = findLogFile();
    return logFile.isPresent() && Files.exists(logFile.get()) && Files.isRegularFile(logFile.get());
  }

  /**
   * Always returns six metrics in a fixed order: pre peak, post peak, max pause, total pause,
   * to-space exhausted and humongous. A value the parser lacks is replaced by a placeholder built
   * with RodanMetric.of(name).
   */
  private List<RodanReporter.RodanMetric> buildMetrics(GcLogParser logParser) {
    List<RodanReporter.RodanMetric> rodanMetrics = Lists.newArrayList();

    if (logParser.getPreGcPeak().isPresent()) {
      // Passes the peak in MB together with maxHeapMb so the metric is expressed relative to the
      // maximum heap.
      RodanReporter.RodanMetric preGcPeakMetric = RodanReporter.RodanMetric.builder()
          .setName(GcMetricsCollector.preGcPeakMetric)
          .setPercentage(logParser.getPreGcPeak().get(), maxHeapMb, com.google.common.base.Optional.of("MB"))
          .setFamily("gc")
          .build();
      rodanMetrics.add(preGcPeakMetric);
    } else {
      rodanMetrics.add(RodanReporter.RodanMetric.of(preGcPeakMetric));
    }

    if (logParser.getPostGcPeak().isPresent()) {
      RodanReporter.RodanMetric postGcPeakMetric = RodanReporter.RodanMetric.builder()
          .setName(GcMetricsCollector.postGcPeakMetric)
          .setPercentage(logParser.getPostGcPeak().get(), maxHeapMb, com.google.common.base.Optional.of("MB"))
          .setFamily("gc")
          .build();
      rodanMetrics.add(postGcPeakMetric);
    } else {
      rodanMetrics.add(RodanReporter.RodanMetric.of(postGcPeakMetric));
    }

    if (logParser.getMaxPause().isPresent()) {
      final long maxPauseMs = logParser.getMaxPause().get();
      RodanReporter.RodanMetric maxPauseMetric = RodanReporter.RodanMetric.builder()
          .setName(GcMetricsCollector.maxGcPauseMetric)
          .setValue(maxPauseMs)
          .setDisplay(maxPauseMs + "ms")
          .setFamily("gc")
          .build();
      rodanMetrics.add(maxPauseMetric);

      if (pauseStopwatch.isRunning()) {
        // NOTE: Calculate the total pause since the previous collection as a percentage.
        // This will give us an estimate of how much time was spent in gc pause, possibly exceeding 100%.
        int totalPauseMs = logParser.getTotalPause();
        // Integer arithmetic, for example 600 ms of pause over 30000 ms elapsed gives 60000 /
        // 30000 = 2 percent.
        long totalPauseMsPercent = totalPauseMs * 100 / pauseStopwatch.elapsed(TimeUnit.MILLISECONDS);
        RodanReporter.RodanMetric totalPauseMetric = RodanReporter.RodanMetric.builder()
            .setName(GcMetricsCollector.totalGcPauseMetric)
            .setValue(totalPauseMsPercent)
            .setDisplay(totalPauseMsPercent + "%")
            .setFamily("gc")
            .build();
        rodanMetrics.add(totalPauseMetric);
        // reset stops and zeroes the stopwatch, and start below opens the next interval. The first
        // collection that sees pauses only gets a placeholder, because the stopwatch was not yet
        // running. A collection with no pauses leaves it running, so the next interval spans that
        // collection too.
        pauseStopwatch.reset();
      } else {
        rodanMetrics.add(RodanReporter.RodanMetric.of(totalGcPauseMetric));
      }
      pauseStopwatch.start();
    } else {
      rodanMetrics.add(RodanReporter.RodanMetric.of(maxGcPauseMetric));
      rodanMetrics.add(RodanReporter.RodanMetric.of(totalGcPauseMetric));
    }

    RodanReporter.RodanMetric toSpaceExhaustedMetric = RodanReporter.RodanMetric.builder()
        .setName(GcMetricsCollector.toSpaceExhaustedMetric)
        .setValue(logParser.getToSpaceExhaustedCount())
        .setFamily("gc")
        .build();
    rodanMetrics.add(toSpaceExhaustedMetric);

    RodanReporter.RodanMetric humongousMetric = RodanReporter.RodanMetric.builder()
            .setName(GcMetricsCollector.humongousObjectsMetric)
            .setValue(logParser.getHumongousCount())
            .setFamily("gc")
            .build();
    rodanMetrics.add(humongousMetric);

    return rodanMetrics;
  }
}
