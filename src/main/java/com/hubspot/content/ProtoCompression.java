/*
 * Converts protobuf messages to and from Snappy-compressed bytes, rethrowing any failure, checked
 * or not, as an unchecked exception.
 */
package com.hubspot.content;

import com.google.protobuf.Message;
import com.google.seventeen.common.base.Throwables;

import java.io.IOException;

import org.xerial.snappy.Snappy;

public final class ProtoCompression {
  private ProtoCompression() {}

  public static <T extends Message> T parseCompressed(byte[] bytes, Class<T> protoClass) {
    try {
      // Reflection calls the message class's static parseFrom(byte[]), so protoClass must be a
      // generated message type; an error thrown while parsing arrives wrapped in an
      // InvocationTargetException.
      return (T) protoClass.getMethod("parseFrom", new Class[] {byte[].class})
          .invoke(null, decompress(bytes));
    } catch (Throwable t) {
      throw Throwables.propagate(t);
    }
  }

  public static <T extends Message> byte[] toCompressedBytes(T thing) {
    try {
      return compress(thing.toByteArray());
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  private static byte[] decompress(byte[] in) throws IOException {
    return Snappy.uncompress(in);
  }

  private static byte[] compress(byte[] in) throws IOException {
    return Snappy.compress(in);
  }
}
