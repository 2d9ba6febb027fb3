package com.hubspot.content;

import com.google.protobuf.ByteString;

import org.apache.hadoop.io.Writable;

/**
 * A key that writes itself as bytes (Hadoop {@link Writable}), can be read back from a ByteString
 * or a byte range, and orders by its bytes.
 */
@SuppressWarnings("rawtypes")
public interface ByteStringWritable<T> extends Writable, Comparable {

  ByteString toByteString();

  void setByteString(ByteString from);

  default void readByteArray(byte[] array, int offset, int length) {
    setByteString(ByteString.copyFrom(array, offset, length));
  }
}
