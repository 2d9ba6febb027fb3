package com.hubspot.content;

import java.util.Arrays;

import org.apache.hadoop.cdh5.hbase.util.Bytes;

public class RowKeys2 {
  private static final byte[] MAX_BYTE_ARRAY = Bytes.createMaxByteArray(9);

  private RowKeys2() {}

  /**
   * The closest row key before the given one, the way HBase's client starts a reversed scan before
   * a row: a trailing zero byte is dropped, otherwise the last byte is decremented and 0xFF bytes
   * are appended.
   */
  public static byte[] previousKey(byte[] key) {
    if (key.length == 0) {
      return MAX_BYTE_ARRAY;
    }
    if (key[key.length - 1] == 0) {
      return Arrays.copyOf(key, key.length - 1);
    }
    byte[] previous = Arrays.copyOf(key, key.length);
    previous[key.length - 1] = (byte) ((previous[key.length - 1] & 0xff) - 1);
    return Bytes.add(previous, MAX_BYTE_ARRAY);
  }
}
