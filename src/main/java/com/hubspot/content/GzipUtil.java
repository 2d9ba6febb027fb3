package com.hubspot.content;

import com.google.twenty.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
  private GzipUtil() {}

  public static InputStream gzip(InputStream inputStream) throws IOException {
    // The whole input is held in memory before compressing, and the result is held in memory too.
    final byte[] inputBytes = ByteStreams.toByteArray(inputStream);
    // The buffer is sized to the input length, so output no larger than the input never regrows
    // it.
    try (final ByteArrayOutputStream gzBos = new ByteArrayOutputStream(inputBytes.length)) {
      // The gzip stream must be closed before reading the buffer so the trailer is written
      try (final GZIPOutputStream gzOut = new GZIPOutputStream(gzBos)) {
        gzOut.write(inputBytes);
      }
      return new ByteArrayInputStream(gzBos.toByteArray());
    }
  }
}
