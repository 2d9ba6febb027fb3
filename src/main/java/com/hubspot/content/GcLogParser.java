/*
 * Accumulates GC statistics from log lines passed one at a time to parseLine: the longest and
 * summed safepoint pause, the largest whole-heap size seen before and after a collection, and
 * counts of to-space-exhausted and humongous-allocation lines. Heap sizes come from G1 or Parallel
 * collector formats and are converted to whole megabytes. isAfter2 lets a caller stop at lines
 * whose leading timestamp is past a cutoff. Totals only grow, so a new instance is needed for each
 * reading window.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Splitter;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GcLogParser {
  private static final Splitter whitespaceSplitter = Splitter.on(Pattern.compile("\\s")).omitEmptyStrings().trimResults();
  /**
   * The trailing literal colon is required because the first whitespace-separated token of a log
   * line includes the colon that follows the timestamp; Z accepts offsets such as +0000.
   */
  protected static final DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ:");

  private static final Pattern safepointPausePattern = Pattern.compile(
    "threads were stopped: ([0-9.]+) seconds");

  /**
   * Eden and Survivors sizes must be present but are not captured; only the Heap before->after
   * totals and their B, K, M or G units are captured.
   */
  private static final Pattern g1HeapPattern = Pattern.compile(
    "\\[Eden: [0-9.BKMG]+\\([0-9.BKMG]+\\)->[0-9.BKMG]+\\([0-9.BKMG]+\\) Survivors: [0-9.BKMG]+->[0-9.BKMG]+ " +
      "Heap: (?<PreTotalValue>[0-9.]+)(?<PreTotalUnit>[BKMG])\\([0-9.BKMG]+\\)->(?<PostTotalValue>[0-9.]+)(?<PostTotalUnit>[BKMG])\\([0-9.BKMG]+\\)");

  private static final Pattern parallelYoungPattern = Pattern.compile(
    "\\[PSYoungGen: [0-9.BKMG]+->[0-9.BKMG]+\\([0-9.MKBG]+\\)\\] " +
      "(?<PreTotalValue>[0-9.]+)(?<PreTotalUnit>[MKBG])->(?<PostTotalValue>[0-9.]+)(?<PostTotalUnit>[MKBG])\\([0-9.MKBG]+\\),");

  /**
   * Full-collection form: the same as the young form with a ParOldGen section in between. That
   * extra section keeps parallelYoungPattern from matching these lines.
   */
  private static final Pattern parallelFullPattern = Pattern.compile(
    "\\[PSYoungGen: [0-9.BKMG]+->[0-9.BKMG]+\\([0-9.MKBG]+\\)\\] \\[ParOldGen: [0-9.BKMG]+->[0-9.BKMG]+\\([0-9.MKBG]+\\)\\] " +
      "(?<PreTotalValue>[0-9.]+)(?<PreTotalUnit>[MKBG])->(?<PostTotalValue>[0-9.]+)(?<PostTotalUnit>[MKBG])\\([0-9.MKBG]+\\),");

  private static final Pattern toSpaceExhaustedPattern = Pattern.compile(
  "\\(to-space exhausted\\).*");

    private static final Pattern humongousPattern = Pattern.compile(
    "request concurrent cycle initiation, .*, source: concurrent humongous allocation]");

  /**
   * Empty until the first matching line. Pause values are held in microseconds, and the getters
   * convert them to milliseconds.
   */
  private Optional<Integer> preGcPeak;
  private Optional<Integer> postGcPeak;
  private Optional<Integer> maxPause;
  private int totalPause;
  private int toSpaceExhaustedCount;
  private int humongousCount;

  public GcLogParser() {
    this.preGcPeak = Optional.empty();
    this.postGcPeak = Optional.empty();
    this.maxPause = Optional.empty();
    this.totalPause = 0;
    this.toSpaceExhaustedCount = 0;
    this.humongousCount = 0;
  }

  public Optional<Integer> getPreGcPeak() {
    return preGcPeak;
  }

  public Optional<Integer> getPostGcPeak() {
    return postGcPeak;
  }

  public Optional<Integer> getMaxPause() {
    if (maxPause.isPresent()) {
      return Optional.of(maxPause.get() / 1000); // NOTE: Convert from microseconds to millis
    } else {
      return maxPause;
    }
  }

  public int getTotalPause() {
    return totalPause / 1000; // NOTE: Convert from microseconds to millis
  }

  public int getToSpaceExhaustedCount() {
    return toSpaceExhaustedCount;
  }

  public int getHumongousCount() {
    return humongousCount;
  }

  /**
   * The first whitespace-separated token is taken as the timestamp. An empty line or an unparsable
   * token returns false, so callers treat such lines as within the window and parse them.
   */
  public boolean isAfter2(String line, ZonedDateTime offset) {
    final List<String> stringList = whitespaceSplitter.splitToList(line);
    if (stringList.size() > 0) {
      String timeStr = stringList.get(0);
      try {
        final ZonedDateTime dateTime = ZonedDateTime.parse(timeStr, timestampFormatter);
        return dateTime.isAfter(offset);
      } catch (DateTimeParseException jtpe) {
        return false;
      }
    } else {
      return false;
    }
  }

  public void parseLine(String line) {
    parseSafepointPause(line);
    parseHeapSizes(line);
    countEvents(line);
  }

  private void parseSafepointPause(String line) {
    final Matcher matcher = safepointPausePattern.matcher(line);
    if (matcher.find()) {
      try {
        // Converts seconds to whole microseconds, truncating: 0.0123456 s becomes 12345.
        int pauseMicros = (int) ((Double.valueOf(matcher.group(1))) * 1000000);
        recordPause(pauseMicros);
      } catch (NumberFormatException nfe) {
        return;
      }
    }
  }

  private void parseHeapSizes(String line) {
    Matcher matcher = g1HeapPattern.matcher(line);
    // G1 is tried first, then Parallel young, then Parallel full. The assignment inside the
    // condition leaves matcher on whichever pattern matched, so the group reads below come from
    // that one.
    if (matcher.find() || (matcher = parallelYoungPattern.matcher(line)).find() || (matcher = parallelFullPattern.matcher(line)).find()) {
      recordPreGcPeak(toMegabytes(matcher.group("PreTotalValue"), matcher.group("PreTotalUnit")));
      recordPostGcPeak(toMegabytes(matcher.group("PostTotalValue"), matcher.group("PostTotalUnit")));
    }
  }

  /**
   * One line can raise both counters, but each counter grows by at most one per line, however many
   * matches the line holds.
   */
  private void countEvents(String line) {
    if (toSpaceExhaustedPattern.matcher(line).find()) {
      toSpaceExhaustedCount++;
    }
    if (humongousPattern.matcher(line).find()) {
        humongousCount++;
    }
  }

  private void recordPreGcPeak(int value) {
    if (!preGcPeak.isPresent() || value > preGcPeak.get()) {
      preGcPeak = Optional.of(value);
    }
  }

  private void recordPostGcPeak(int value) {
    if (!postGcPeak.isPresent() || value > postGcPeak.get()) {
      postGcPeak = Optional.of(value);
    }
  }

  /**
   * A single pause feeds both the running maximum and the total.
   */
  private void recordPause(int value) {
    if (!maxPause.isPresent() || value > maxPause.get()) {
      maxPause = Optional.of(value);
    }
    totalPause = totalPause + value;
  }

  /**
   * Truncates toward zero: "512K" gives 0, "1536K" gives 1, "2.5G" gives 2560. An unknown unit or
   * an unparsable number gives 0.
   */
  private int toMegabytes(String value, String unit) {
    try {
      double doubleVal = Double.parseDouble(value);

      if ("B".equals(unit)) {
        return (int) (doubleVal / 1048576); // 2^20
      } else if ("K".equals(unit)) {
        return (int) (doubleVal / 1024); // 2^10
      } else if ("M".equals(unit)) {
        return (int) (doubleVal);
      } else if ("G".equals(unit)) {
        return (int) (doubleVal * 1024);
      }
    } catch (NumberFormatException nfe) {
      return 0;
    }

    return 0;
  }
}
