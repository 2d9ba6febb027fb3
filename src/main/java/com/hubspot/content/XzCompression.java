/*
 * Compresses and decompresses whole byte arrays in memory in XZ format, using LZMA2 with preset 0
 * and wrapping IO failures in RuntimeException.
 */
package com.hubspot.content;

import com.google.seventeen.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.UnsupportedOptionsException;
import org.tukaani.xz.XZInputStream;
import org.tukaani.xz.XZOutputStream;

public class XzCompression {
  /**
   * Built once and shared by every compress call; a failure while building it surfaces as an error
   * when the class initializes.
   */
  private static final LZMA2Options LZMA_OPTIONS = createPresetOptions();

  public static byte[] compress(byte[] original) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      XZOutputStream xzOut = new XZOutputStream(baos, LZMA_OPTIONS);
      xzOut.write(original);
      // Closing finishes the XZ stream by writing its index and footer, which is why the buffer is
      // read only after this call.
      xzOut.close();
      return baos.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] decompress(byte[] xzipped) {
    try {
      // Reads the decompressed output to its end in one array; corrupt or non-XZ input raises an
      // IOException, which is rethrown unchecked.
      return ByteStreams.toByteArray(new XZInputStream(new ByteArrayInputStream(xzipped)));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static LZMA2Options createPresetOptions() {
    try {
      LZMA2Options options = new LZMA2Options();
      // Preset 0 is the lowest of xz's 0 to 9 presets, with the smallest dictionary and the least
      // compression.
      options.setPreset(0); // speedy speedy
      return options;
    } catch (UnsupportedOptionsException e) {
      throw new RuntimeException(e);
    }
  }
}
