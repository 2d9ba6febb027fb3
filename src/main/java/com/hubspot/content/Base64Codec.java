package com.hubspot.content;

import org.apache.commons.codec.binary.Base64;

/**
 * Standard Base64 text for byte arrays, on one line with no breaks. Decoding also reads the
 * URL-safe alphabet and missing padding.
 */
public final class Base64Codec {

  private Base64Codec() {
  }

  public static String encode(byte[] bytes) {
    return Base64.encodeBase64String(bytes);
  }

  public static byte[] decode(String encoded) {
    return Base64.decodeBase64(encoded);
  }
}
