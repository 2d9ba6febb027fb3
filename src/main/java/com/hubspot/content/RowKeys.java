package com.hubspot.content;

import java.util.Arrays;

public class RowKeys {
  private RowKeys() {}

  /**
   * The smallest row key after the given one: the key with a zero byte appended.
   */
  public static byte[] nextKey(byte[] key) {
    return Arrays.copyOf(key, key.length + 1);
  }
}
