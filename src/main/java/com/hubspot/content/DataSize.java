/*
 * Models an amount of data as a count plus a DataUnit. Values come from the per-unit factories,
 * from parse on strings such as "10 MB", or from Jackson in either the string form or the
 * quantity/unit object form. Parsing first checks the whole string against PATTERN, then splits
 * the digits from the suffix and looks the suffix up in UNITS_BY_SUFFIX. Every conversion and
 * comparison goes through DataUnit.convert, using bits as the common base.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.regex.Pattern;

public class DataSize implements Comparable {
  /**
   * Case-sensitive and needs at least one digit, so signs, decimals and lower-case suffixes like
   * "mb" all fail the check.
   */
  private static final Pattern PATTERN = Pattern
      .compile("[\\d]+[\\s]*(B|byte(s)?|KB|KiB|kilobyte(s)?|MB|MiB|megabyte(s)?|GB|GiB|gigabyte(s)?|TB|TiB|terabyte(s)?)");
  private static final ImmutableMap<String, DataUnit> UNITS_BY_SUFFIX;
  private final long count;
  private final DataUnit unit;

  public static DataSize ofBytes(long variable) {
    return new DataSize(variable, DataUnit.BYTES);
  }

  public static DataSize ofKilobytes(long variable) {
    return new DataSize(variable, DataUnit.KILOBYTES);
  }

  public static DataSize ofMegabytes(long variable) {
    return new DataSize(variable, DataUnit.MEGABYTES);
  }

  public static DataSize ofGigabytes(long variable) {
    return new DataSize(variable, DataUnit.GIGABYTES);
  }

  public static DataSize ofTerabytes(long variable) {
    return new DataSize(variable, DataUnit.TERABYTES);
  }

  private static long parseQuantity(String size) {
    Preconditions.checkArgument(PATTERN.matcher(size).matches(), "Invalid size: %s", size);

    String nospaces = CharMatcher.WHITESPACE.removeFrom(size);
    // "10 MB" becomes "10MB" and then "10"; a number too large for a long throws
    // NumberFormatException.
    return Long.parseLong(CharMatcher.JAVA_LETTER.trimTrailingFrom(nospaces));
  }

  private static DataUnit parseUnit(String size) {
    String nospaces = CharMatcher.WHITESPACE.removeFrom(size);
    // "10 MB" becomes "10MB" and then "MB". Java evaluates the arguments in parse left to right,
    // so parseQuantity's pattern check runs before this lookup.
    String unitString = CharMatcher.DIGIT.trimLeadingFrom(nospaces).trim();
    return UNITS_BY_SUFFIX.get(unitString);
  }

  @JsonCreator
  public static DataSize parse(String size) {
    return new DataSize(parseQuantity(size), parseUnit(size));
  }

  @JsonCreator
  private DataSize(@JsonProperty("quantity") long count, @JsonProperty("unit") DataUnit unit) {
    this.count = count;
    // A null unit is rejected here. The count itself is unchecked, so the factories accept
    // negative values.
    this.unit = Preconditions.checkNotNull(unit);
  }

  public long getQuantity() {
    return count;
  }

  public DataUnit getUnit() {
    return unit;
  }

  /**
   * Throws ArithmeticException on overflow; a terabyte is 2^43 bits, so more than 1,048,576 TB
   * cannot be expressed.
   */
  public long getBits() {
    return DataUnit.BITS.convert(count, unit);
  }

  public long toBytes() {
    return DataUnit.BYTES.convert(count, unit);
  }

  public long toKilobytes() {
    return DataUnit.KILOBYTES.convert(count, unit);
  }

  public long toMegabytes() {
    return DataUnit.MEGABYTES.convert(count, unit);
  }

  public long toGigabytes() {
    return DataUnit.GIGABYTES.convert(count, unit);
  }

  public long toTerabytes() {
    return DataUnit.TERABYTES.convert(count, unit);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    DataSize other = (DataSize) obj;
    return count == other.count && unit == other.unit;
  }

  @Override
  public int hashCode() {
    return 31 * (int) (count ^ (count >>> 32)) + unit.hashCode();
  }

  @JsonValue
  @Override
  public String toString() {
    String unitName = unit.toString().toLowerCase(Locale.ENGLISH);
    // Drops the trailing "s" for a count of one: "1 megabyte", but "5 megabytes".
    if (count == 1) {
      unitName = unitName.substring(0, unitName.length() - 1);
    }
    return Long.toString(count) + ' ' + unitName;
  }

  public String toHumanString() {
    long sizeBytes = toBytes();
    if (sizeBytes < 1024) {
      return sizeBytes + " B";
    }

    // Uses the highest set bit to pick the power of 1024. For 1,536 bytes the top bit is 10, so
    // the exponent is 1 and the result is "1.5 KiB". Index 0 of the prefix string is never
    // reached, because values under 1024 return earlier.
    int exponent = (63 - Long.numberOfLeadingZeros(sizeBytes)) / 10;
    return String.format("%.1f %siB", (double)sizeBytes / (1L << (exponent * 10)), " KMGTPE".charAt(exponent));
  }

  public int compareSize(DataSize other) {
    // Units break ties, so 1024 bytes sorts before 1 kilobyte (BYTES is declared first), which
    // keeps ordering consistent with equals.
    return ComparisonChain.start().compare(getBits(), other.getBits()).compare(unit, other.unit)
        .result();
  }

  @Override
  public int compareTo(Object o) {
    // Any argument that is not a DataSize throws ClassCastException.
    return compareSize((DataSize) o);
  }

  static {
    // Runs after PATTERN is set. It maps each suffix the pattern accepts, with KB and KiB both
    // meaning 1024-based kilobytes; the builder throws on a duplicate key.
    ImmutableMap.Builder<String, DataUnit> builder = ImmutableMap.builder();
    builder.put("B", DataUnit.BYTES);
    builder.put("byte", DataUnit.BYTES);
    builder.put("bytes", DataUnit.BYTES);
    builder.put("KB", DataUnit.KILOBYTES);
    builder.put("KiB", DataUnit.KILOBYTES);
    builder.put("kilobyte", DataUnit.KILOBYTES);
    builder.put("kilobytes", DataUnit.KILOBYTES);
    builder.put("MB", DataUnit.MEGABYTES);
    builder.put("MiB", DataUnit.MEGABYTES);
    builder.put("megabyte", DataUnit.MEGABYTES);
    builder.put("megabytes", DataUnit.MEGABYTES);
    builder.put("GB", DataUnit.GIGABYTES);
    builder.put("GiB", DataUnit.GIGABYTES);
    builder.put("gigabyte", DataUnit.GIGABYTES);
    builder.put("gigabytes", DataUnit.GIGABYTES);
    builder.put("TB", DataUnit.TERABYTES);
    builder.put("TiB", DataUnit.TERABYTES);
    builder.put("terabyte", DataUnit.TERABYTES);
    builder.put("terabytes", DataUnit.TERABYTES);
    UNITS_BY_SUFFIX = builder.build();
  }
}
