/*
 * Writes a ByteBuffer's remaining bytes to an OutputStream and leaves the buffer's position where
 * it was. A buffer backed by an array is written straight from that array, and a file stream gets
 * the bytes through its channel. Any other pair is copied in chunks through a scratch array kept
 * per thread behind a soft reference, so the array can be reused between calls or dropped under
 * memory pressure.
 */
package com.hubspot.content;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

final class BufferCopier {

  private static final int DEFAULT_BUFFER_SIZE = 1024;
  private static final int MAX_POOLED_SIZE = 1024 * 16;
  private static final float SHRINK_RATIO = 0.5f;

  private BufferCopier() {}

  private static final ThreadLocal<SoftReference<byte[]>> bufferReference = new ThreadLocal<>();

  static void clearCache() {
    bufferReference.set(null);
  }

  static void copy(final ByteBuffer buf, final OutputStream out) throws IOException {
    final int pos = buf.position();
    try {
      if (buf.hasArray()) {
        out.write(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
      } else if (out instanceof FileOutputStream) {
        ((FileOutputStream) out).getChannel().write(buf);
      } else {
        byte[] buffer = acquireBuffer(buf.remaining());
        while (buf.hasRemaining()) {
          int len = Math.min(buf.remaining(), buffer.length);
          buf.get(buffer, 0, len);
          out.write(buffer, 0, len);
        }
      }
    } finally {
      // The channel write and the get calls advance the position, so it is put back even when a
      // write fails.
      buf.position(pos);
    }
  }

  private static byte[] acquireBuffer(final int size) {
    int bufferSize = Math.max(size, DEFAULT_BUFFER_SIZE);
    byte[] buffer = getBuffer();
    if (buffer == null || needsReallocation(bufferSize, buffer.length)) {
      buffer = new byte[bufferSize];
      // Arrays over MAX_POOLED_SIZE are used once and not cached, so one large copy does not keep
      // a big array alive per thread.
      if (bufferSize <= MAX_POOLED_SIZE) {
        cacheBuffer(buffer);
      }
    }
    return buffer;
  }

  /**
   * A cached array is replaced only when it is smaller than half the request. For a request of
   * 4096, a cached 3000 is kept and the loop copies in chunks of 3000, while a cached 1024 is
   * replaced.
   */
  private static boolean needsReallocation(final int requestedSize, final int bufferSize) {
    return bufferSize < requestedSize
          && bufferSize < (requestedSize * SHRINK_RATIO);
  }

  private static byte[] getBuffer() {
    final SoftReference<byte[]> bufferReference = BufferCopier.bufferReference.get();
    return bufferReference == null ? null : bufferReference.get();
  }

  private static void cacheBuffer(final byte[] buffer) {
    bufferReference.set(new SoftReference<>(buffer));
  }
}
