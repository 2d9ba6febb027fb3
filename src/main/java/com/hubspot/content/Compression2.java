package com.hubspot.content;

import java.io.IOException;

import org.xerial.snappy.Snappy;

/**
 * Snappy compression of byte arrays, the SNAPPY choice beside {@link Gzip}.
 */
public final class Compression2 {
  private Compression2() {}

  public static byte[] compress(byte[] original) {
    try {
      return Snappy.compress(original);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] decompress(byte[] compressed) {
    try {
      return Snappy.uncompress(compressed);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
