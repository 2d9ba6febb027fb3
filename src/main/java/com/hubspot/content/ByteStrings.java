package com.hubspot.content;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Static utility methods for working with {@link ByteString2} instances.
 */
public final class ByteStrings {

  /**
   * Static utilities only, never instantiated.
   */
  private ByteStrings() {
  }

  /**
   * Wraps a byte buffer in a byte string.
   *
   * @throws NullPointerException if {@code byteBuffer} is null
   */
  public static ByteString2 wrap(ByteBuffer byteBuffer) {
    if (byteBuffer.hasArray()) {
      int offset = byteBuffer.arrayOffset();
      // Wraps the readable window of the backing array. For example, array offset 4, position 2
      // and 10 remaining cover array indexes 6 to 15. The buffer's position is not moved.
      return ByteString2.wrap(byteBuffer.array(), offset + byteBuffer.position(),
                              byteBuffer.remaining());
    } else {
      // Buffers without an accessible array, such as direct or read-only ones, go through
      // ByteBufferByteString.
      return new ByteBufferByteString(byteBuffer);
    }
  }

  public static void writeTo(ByteString2 sourceByteString,
                             ByteSink dest) throws IOException {
    sourceByteString.writeTo(dest);
  }
}
