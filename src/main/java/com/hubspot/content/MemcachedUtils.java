package com.hubspot.content;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * Keys for memcached: at most 250 bytes, with no spaces or control characters (the text protocol
 * separates its fields with them).
 */
public final class MemcachedUtils {

  public static final int MAX_KEY_LENGTH = 250;

  private MemcachedUtils() {
  }

  public static boolean isValidKey(String key) {
    if (key == null || key.isEmpty() || key.getBytes(StandardCharsets.UTF_8).length > MAX_KEY_LENGTH) {
      return false;
    }
    for (int i = 0; i < key.length(); i++) {
      char c = key.charAt(i);
      if (c == ' ' || Character.isISOControl(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * The key itself when it is a valid memcached key, else the hex SHA-256 of its UTF-8 bytes, so
   * one string always maps to the same key.
   */
  public static String toCacheKey(String key) {
    if (isValidKey(key)) {
      return key;
    }
    return Hashing.sha256().hashString(key, StandardCharsets.UTF_8).toString();
  }
}
