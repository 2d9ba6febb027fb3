/*
 * Adapts a protobuf ByteString to the ByteSource interface, so its bytes can be streamed, sized,
 * sliced or read whole.
 */
package com.hubspot.content;

import com.google.common.primitives.Ints;
import com.google.protobuf.ByteString;
import com.google.twenty.common.io.ByteSource;

import java.io.IOException;
import java.io.InputStream;

public class ByteStringByteSource extends ByteSource {

  private final ByteString byteString;

  public ByteStringByteSource(ByteString byteString) {
    this.byteString = byteString;
  }

  @Override
  public InputStream openStream() throws IOException {
    return byteString.newInput();
  }

  @Override
  public ByteSource slice(long offset, long length) {
    // Slicing copies the range into a new array at once. Ints.checkedCast throws if the offset or
    // length does not fit in an int. For example, offset 2 and length 3 copies bytes 2 to 4.
    byte[] buffer = new byte[Ints.checkedCast(length)];
    byteString.copyTo(buffer, Ints.checkedCast(offset), 0, buffer.length);
    return ByteSource.wrap(buffer);
  }

  @Override
  public long size() throws IOException {
    return byteString.size();
  }

  @Override
  public byte[] read() throws IOException {
    return byteString.toByteArray();
  }
}
