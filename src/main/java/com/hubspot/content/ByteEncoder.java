package com.hubspot.content;

import com.google.common.io.BaseEncoding;

/**
 * Encodes bytes as lowercase hex, which fits both a mail header value and a DNS label.
 */
public final class ByteEncoder {
  private static final BaseEncoding ENCODING = BaseEncoding.base16().lowerCase();

  private ByteEncoder() {
  }

  public static String encode(byte[] bytes) {
    return ENCODING.encode(bytes);
  }

  /**
   * Encodes the first length bytes.
   */
  public static String encode(byte[] bytes, int length) {
    return ENCODING.encode(bytes, 0, length);
  }
}
