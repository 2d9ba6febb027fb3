/*
 * Reads Linux /proc files for the CPU count, total memory, current and peak resident memory,
 * process CPU time and cgroup paths. The CPU count and total memory are read once in the
 * constructor, and only when /proc is a directory; the other getters re-read their file on each
 * call. Results are Guava Optionals, absent when the file is missing, unreadable or fails to read,
 * or when the expected text is not found. The package-private parse methods take a File, so they
 * can be pointed at sample files.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcSystemInfo {

  public static final String procDir = "/proc";

  public static final String cgroupDir = "/cgroup";

  public static final String cpuInfoPath = procDir + "/cpuinfo";

  public static final String memInfoPath = procDir + "/meminfo";

  public static final String selfCgroupPath = procDir + "/self/cgroup";

  public static final String selfStatPath = procDir + "/self/stat";

  public static final String selfStatusPath = procDir + "/self/status";

  /**
   * Each "processor :" entry in cpuinfo counts as one logical CPU.
   */
  private static final Pattern processorPattern = Pattern.compile("processor\\s+:");

  /**
   * Skips the first 13 space-separated fields of the stat line, then captures fields 14 to 17:
   * user and system ticks for the process, then for its waited-for children.
   */
  private static final Pattern statPattern = Pattern.compile(
      "^\\S+ \\S+ \\S+ \\S+ \\S+ \\S+ \\S+ \\S+ " +
          "\\S+ \\S+ \\S+ \\S+ \\S+ (?<userTicks>\\d+) (?<systemTicks>\\d+) " +
          "(?<childUserTicks>\\d+) (?<childSystemTicks>\\d+) ");

  private static final Pattern memTotalPattern = Pattern.compile("MemTotal:\\s+(\\d+)");

  private static final Pattern vmRssPattern = Pattern.compile("VmRSS:\\s+(\\d+)");

  private static final Pattern vmHwmPattern = Pattern.compile("VmHWM:\\s+(\\d+)");

  private static final Pattern digitsPattern = Pattern.compile("(\\d+)");

  /**
   * This is how many nanoseconds are in a single CPU tick.
   */
  private static final long nanosPerTick = 10000000;

  private static final Logger LOG = LoggerFactory.getLogger(ProcSystemInfo.class);

  private final boolean procExists;

  private final Optional<Integer> cpuCount;

  private final Optional<Long> totalMemory;

  public ProcSystemInfo() {
    final File procDir = new File(ProcSystemInfo.procDir);
    procExists = procDir.isDirectory();
    this.cpuCount = getProcExists() ? parseCpuCount(new File(cpuInfoPath)) : Optional.absent();
    this.totalMemory = getProcExists() ? parseTotalMemory(new File(memInfoPath)) : Optional.absent();
  }

  public boolean getProcExists() {
    return procExists;
  }

  public Optional<Integer> getCpuCount() {
    return cpuCount;
  }

  @VisibleForTesting
  Optional<Integer> parseCpuCount(File cpuInfoFile) {
    final Optional<String> contents = readFileContents(cpuInfoFile);
    if (!contents.isPresent()) {
      return Optional.absent();
    }

    int processorCount = 0;
    final Matcher matcher = processorPattern.matcher(contents.get());
    while (matcher.find()) {
      processorCount++;
    }

    // A file with no processor entries gives absent rather than zero.
    return processorCount > 0 ? Optional.of(processorCount) : Optional.absent();
  }

  public Optional<Long> getTotalMemory() {
    return totalMemory;
  }

  @VisibleForTesting
  Optional<Long> parseTotalMemory(File meminfo) {
    // meminfo reports kB, so the value is multiplied by 1024 to get bytes: 16384 becomes 16777216.
    final Optional<String> totalMem = extractFirstGroup(readFileContents(meminfo), memTotalPattern);
    if (totalMem.isPresent()) {
      return Optional.of(Long.parseLong(totalMem.get()) * 1024);
    }
    return Optional.absent();
  }

  public Optional<Long> getRss() {
    return parseRss(new File(ProcSystemInfo.selfStatusPath));
  }

  @VisibleForTesting
  public Optional<Long> getPeakRss() {
    return parsePeakRss(new File(ProcSystemInfo.selfStatusPath));
  }

  /**
   * VmRSS is the current resident size in kB, returned in bytes.
   */
  @VisibleForTesting
  Optional<Long> parseRss(File status) {
    final Optional<String> rss = extractFirstGroup(readFileContents(status), vmRssPattern);
    if (rss.isPresent()) {
      return Optional.of(Long.parseLong(rss.get()) * 1024);
    } else {
      return Optional.absent();
    }
  }

  /**
   * VmHWM is the peak resident size in kB, returned in bytes.
   */
  @VisibleForTesting
  Optional<Long> parsePeakRss(File status) {
    final Optional<String> vmHwmKilobytes = extractFirstGroup(readFileContents(status), vmHwmPattern);
    if (vmHwmKilobytes.isPresent()) {
      return Optional.of(Long.parseLong(vmHwmKilobytes.get()) * 1024);
    } else {
      return Optional.absent();
    }
  }

  public Optional<Long> getCpuNanos() {
    return parseCpuNanos(new File(ProcSystemInfo.selfStatPath));
  }

  @VisibleForTesting
  Optional<Long> parseCpuNanos(File statFile) {
    final Optional<String> contents = readFileContents(statFile);
    if (!contents.isPresent()) {
      return Optional.absent();
    }

    final Matcher matcher = statPattern.matcher(contents.get());
    if (matcher.find()) {
      final long userTicks = Long.parseLong(matcher.group("userTicks"));
      final long systemTicks = Long.parseLong(matcher.group("systemTicks"));
      final long childUserTicks = Long.parseLong(matcher.group("childUserTicks"));
      final long childSystemTicks = Long.parseLong(matcher.group("childSystemTicks"));
      // With 10,000,000 ns per tick, a total of 250 ticks gives 2,500,000,000 ns, or 2.5 seconds
      // of CPU time.
      return Optional.of((userTicks + systemTicks + childUserTicks + childSystemTicks) * nanosPerTick);
    } else {
      return Optional.absent();
    }
  }

  /**
   * Returns the first run of digits anywhere in the file as a string, without parsing it.
   */
  public Optional<String> readFirstNumberAt(String filePath) {
    return readFirstNumber(new File(filePath));
  }

  @VisibleForTesting
  Optional<String> readFirstNumber(File file) {
    return extractFirstGroup(readFileContents(file), digitsPattern);
  }

  public Optional<String> getCgroupPath(String cgroup) {
    return findCgroupPath(new File(selfCgroupPath), cgroup);
  }

  @VisibleForTesting
  Optional<String> findCgroupPath(File cgroupFile, String cgroupSubsystem) {
    // The subsystem name becomes part of the regex. A line such as "4:memory:/docker/abc" yields
    // "/cgroup/memory/docker/abc".
    final Pattern p = Pattern.compile(":" + cgroupSubsystem + ":(/[a-zA-Z0-9-_/]+)");
    final Optional<String> subsystemPath = extractFirstGroup(readFileContents(cgroupFile), p);
    if (subsystemPath.isPresent()) {
      return Optional.of(ProcSystemInfo.cgroupDir + "/" + cgroupSubsystem + subsystemPath.get());
    } else {
      return subsystemPath;
    }
  }

  /**
   * Reads the whole file as UTF-8. A missing or unreadable file gives absent without logging, and
   * a read error gives absent with a warning.
   */
  private static Optional<String> readFileContents(File file) {
    if (!file.exists() || !file.canRead()) {
      return Optional.absent();
    }

    try {
      return Optional.of(Files.toString(file, Charsets.UTF_8));
    } catch (IOException e) {
      LOG.warn("Failure reading file: " + file.getName(), e);
      return Optional.absent();
    }
  }

  /**
   * Absent content passes straight through. Otherwise the result is group 1 of the first match.
   */
  private static Optional<String> extractFirstGroup(Optional<String> content, Pattern pattern) {
    if (!content.isPresent()) {
      return content;
    }

    final Matcher m = pattern.matcher(content.get());
    if (m.find()) {
      return Optional.of(m.group(1));
    } else {
      return Optional.absent();
    }
  }
}
