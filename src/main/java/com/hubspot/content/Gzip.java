/*
 * Compresses and decompresses whole byte arrays in memory in GZIP format, wrapping any IOException
 * in a RuntimeException.
 */
package com.hubspot.content;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Gzip {

  public static byte[] compress(byte[] original) {
    try {
      GZIPOutputStream gzipOut = null;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      gzipOut = new GZIPOutputStream(baos);
      gzipOut.write(original);
      // Closing finishes the deflater and writes the gzip trailer, so the buffer has to be read
      // only after this call.
      gzipOut.close();
      baos.close();

      return baos.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] decompress(byte[] gzipped) {
    // Input that is not gzip data fails with an IOException as early as the header read, and it
    // surfaces as a RuntimeException.
    try (GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buffer = new byte[2048];
      int len;
      // read returns -1 only at the end of the stream, and each pass copies at most 2048 bytes, so
      // 5000 bytes of output takes at least three reads.
      while ((len = gzipIn.read(buffer, 0, buffer.length)) != -1) {
        bos.write(buffer, 0, len);
      }
      bos.flush();

      return bos.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

}
