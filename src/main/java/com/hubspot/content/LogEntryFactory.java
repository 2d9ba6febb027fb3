/*
 * Builds ServiceKind log entry builders pre-filled with process-wide details, and measures how
 * many bytes a DataOutput writer would produce. The deploy group, request id and short host name
 * are read once when the class loads and are shared by every entry. The project name is resolved
 * again on each createEntry call. measureSize runs the caller's writer against a counting
 * DataOutput, so an entry's encoded size is known without allocating a buffer.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.hubspot.content.ActivityProtos.ServiceKind;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;
import java.util.function.Consumer;

public class LogEntryFactory {
  /**
   * Mutable holder for the running total, needed because the anonymous DataOutput cannot assign to
   * a captured local variable.
   */
  static class SizeCounter {
    int size = 0;

    private SizeCounter() {}
  }

  private static final String group = ZkBootstrap.getBootstrapProperties().getDeployInfo().getGroup();
  private static final String requestId = System.getenv("TASK_REQUEST_ID");
  private static final String hostName = resolveHostName();

  /**
   * The timestamp is in whole seconds, and Ints.checkedCast throws IllegalArgumentException once
   * that value no longer fits in an int. Group and request id are set only when non-empty, and the
   * project name only when resolveProjectName finds one.
   */
  public static ServiceKind.Builder createEntry(ServiceKind.DatabaseType type) {
    ServiceKind.Builder builder = ServiceKind.newBuilder()
        .setType(type)
        .setTimestamp(Ints.checkedCast(System.currentTimeMillis() / 1000L));

    if (!Strings.isNullOrEmpty(group)) {
      builder.setGroup(group);
    }
    if (!Strings.isNullOrEmpty(requestId)) {
      builder.setRequestId(requestId);
    }
    resolveProjectName().ifPresent(builder::setProjectName);
    builder.setHostName(hostName);

    return builder;
  }

  private static Optional<String> resolveProjectName() {
    // For each setting the system property wins over the environment variable. Example: with
    // project.name unset, PROJECT_NAME=search and PROCFILE_ITEM=worker give "search-worker", while
    // a procfile item of "unknown" gives just "search".
    String project_name = Optional.ofNullable(System.getProperty("project.name"))
        .orElse(System.getenv("PROJECT_NAME"));
    String procfile_item = Optional.ofNullable(System.getProperty("procfile.item"))
        .orElse(System.getenv("PROCFILE_ITEM"));

    if (isUnknown(project_name)) {
      return Optional.empty();
    }

    if (!isUnknown(procfile_item)) {
      project_name = project_name + "-" + procfile_item;
    }

    return Optional.of(project_name);
  }

  /**
   * Null, empty and the literal "unknown" all count as absent.
   */
  private static boolean isUnknown(String projectName) {
    return Strings.isNullOrEmpty(projectName) || "unknown".equals(projectName);
  }

  private static String resolveHostName() {
    // Keeps only the text before the first dot; a name without dots is returned whole.
    return Splitter.on('.').split(HostInfo.getHostName()).iterator().next();
  }

  // counts the bytes that output writes, without keeping them
  public static int measureSize(Consumer<DataOutput> output) {
    final SizeCounter counter = new SizeCounter();
    output.accept(new DataOutput() {

      @Override
      public void write(int b) throws IOException {
        counter.size += 1;
      }

      @Override
      public void write(byte[] b) throws IOException {
        counter.size += b.length;
      }

      @Override
      public void write(byte[] b, int off, int len) throws IOException {
        counter.size += len;
      }

      @Override
      public void writeBoolean(boolean v) throws IOException {
        counter.size += 1;
      }

      @Override
      public void writeByte(int v) throws IOException {
        counter.size += 1;
      }

      @Override
      public void writeShort(int v) throws IOException {
        counter.size += 2;
      }

      @Override
      public void writeChar(int v) throws IOException {
        counter.size += 2;
      }

      @Override
      public void writeInt(int v) throws IOException {
        counter.size += 4;
      }

      @Override
      public void writeLong(long v) throws IOException {
        counter.size += 8;
      }

      @Override
      public void writeFloat(float v) throws IOException {
        counter.size += 4;
      }

      @Override
      public void writeDouble(double v) throws IOException {
        counter.size += 8;
      }

      // writeBytes keeps only the low byte of each char, so it counts one byte per char, while
      // writeChars below counts two.
      @Override
      public void writeBytes(String s) throws IOException {
        counter.size += s.length();
      }

      @Override
      public void writeChars(String s) throws IOException {
        counter.size += s.length() * 2;
      }

      // Mirrors DataOutput.writeUTF's modified UTF-8 encoding: a two-byte length prefix, then one
      // byte for chars 1 to 0x7F, three for chars above 0x7FF, and two otherwise, which includes
      // char 0. Example: "aé€" counts 2 + 1 + 2 + 3 = 8.
      @Override
      public void writeUTF(String s) throws IOException {
        int utflen = 2;
        for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          if (c >= 0x0001 && c <= 0x007F) {
            utflen += 1;
          } else if (c > 0x07FF) {
            utflen += 3;
          } else {
            utflen += 2;
          }
        }
        counter.size += utflen;
      }
    });
    return counter.size;
  }

  private LogEntryFactory() {};
}
