/*
 * Static helpers turn strings and primitives into byte arrays and back. Numbers go through
 * ByteBuffer, which writes big-endian, so toInt and toLong read back exactly what toBytes(int) and
 * toBytes(long) wrote. Strings round-trip through UTF-8, with null mapping to null in both
 * directions.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Conversions between values and their big-endian byte forms; strings are UTF-8.
 */
public final class ByteUtils {

  /**
   * These widths size the buffers below; a boolean takes the single byte written by
   * toBytes(boolean).
   */
  public static final int SIZEOF_BOOLEAN = 1;
  public static final int SIZEOF_SHORT = Short.BYTES;
  public static final int SIZEOF_INT = Integer.BYTES;
  public static final int SIZEOF_LONG = Long.BYTES;
  public static final int SIZEOF_FLOAT = Float.BYTES;
  public static final int SIZEOF_DOUBLE = Double.BYTES;

  /**
   * Width in bytes of the boxed primitive types.
   */
  public static final Map<Class<?>, Integer> TYPE_SIZES = ImmutableMap.<Class<?>, Integer>builder()
      .put(Boolean.class, SIZEOF_BOOLEAN)
      .put(Short.class, SIZEOF_SHORT)
      .put(Integer.class, SIZEOF_INT)
      .put(Long.class, SIZEOF_LONG)
      .put(Float.class, SIZEOF_FLOAT)
      .put(Double.class, SIZEOF_DOUBLE)
      .build();

  private ByteUtils() {
  }

  public static byte[] toBytes(String value) {
    return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] toBytes(boolean value) {
    // true is stored as the byte 0xFF (-1) and false as 0.
    return new byte[] { value ? (byte) -1 : (byte) 0 };
  }

  public static byte[] toBytes(short value) {
    return ByteBuffer.allocate(SIZEOF_SHORT).putShort(value).array();
  }

  public static byte[] toBytes(int value) {
    // The most significant byte comes first: for example, 258 gives {0, 0, 1, 2}.
    return ByteBuffer.allocate(SIZEOF_INT).putInt(value).array();
  }

  public static byte[] toBytes(long value) {
    return ByteBuffer.allocate(SIZEOF_LONG).putLong(value).array();
  }

  public static byte[] toBytes(float value) {
    return ByteBuffer.allocate(SIZEOF_FLOAT).putFloat(value).array();
  }

  public static byte[] toBytes(double value) {
    return ByteBuffer.allocate(SIZEOF_DOUBLE).putDouble(value).array();
  }

  public static String toString(byte[] bytes) {
    return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
  }

  public static int toInt(byte[] bytes) {
    return toInt(bytes, 0);
  }

  public static int toInt(byte[] bytes, int offset) {
    // Reads four bytes starting at offset; if fewer than four bytes remain after offset,
    // ByteBuffer.wrap throws IndexOutOfBoundsException.
    return ByteBuffer.wrap(bytes, offset, SIZEOF_INT).getInt();
  }

  public static long toLong(byte[] bytes) {
    return toLong(bytes, 0);
  }

  public static long toLong(byte[] bytes, int offset) {
    // Reads eight bytes from offset, with the same bounds check as toInt.
    return ByteBuffer.wrap(bytes, offset, SIZEOF_LONG).getLong();
  }

  /**
   * Returns the bytes of a key in their stored form: a copy of the input, which a reader parses
   * back unchanged.
   */
  public static byte[] encode(byte[] bytes) {
    return Arrays.copyOf(bytes, bytes.length);
  }

  /**
   * Sums the lengths first so that the result is allocated only once, then copies the arrays in
   * argument order. With no arguments the result is an empty array, and a null element throws
   * NullPointerException.
   */
  public static byte[] concat(byte[]... arrays) {
    int length = 0;
    for (byte[] array : arrays) {
      length += array.length;
    }
    byte[] result = new byte[length];
    int offset = 0;
    for (byte[] array : arrays) {
      System.arraycopy(array, 0, result, offset, array.length);
      offset += array.length;
    }
    return result;
  }
}
