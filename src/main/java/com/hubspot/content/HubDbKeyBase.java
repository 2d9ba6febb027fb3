/*
 * Bridges a key's own write and readFields serialization to protobuf ByteString values and raw
 * byte ranges, and orders keys by comparing those serialized bytes, so sort order follows the
 * encoded form. Checked IOExceptions in either direction are rethrown unchecked.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.apache.hadoop.io.DataOutputBuffer;

public abstract class HubDbKeyBase<T extends HubDbKeyBase<T>> implements ByteStringWritable<T> {

  @Override
  public final ByteString toByteString() {
    DataOutputBuffer out = new DataOutputBuffer();
    try {
      write(out);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    // getData returns the whole backing buffer, which can be longer than what was written, so only
    // the first getLength bytes are copied.
    return ByteString.copyFrom(out.getData(), 0, out.getLength());
  }

  @Override
  public final void setByteString(ByteString from) {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(from.toByteArray()));
    try {
      readFields(in);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public final void readByteArray(byte[] array, int offset, int length) {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(array, offset, length));
    try {
      readFields(in);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public int compareBytes(T m) {
    byte[] left = toByteString().toByteArray();
    byte[] right = m.toByteString().toByteArray();
    // Both keys are fully serialized on every call, then compared lexicographically as unsigned
    // bytes.
    return new Bytes.ByteArrayComparator().compare(left, right);
  }

  @SuppressWarnings("unchecked")
  @Override
  public int compareTo(Object o) {
    // An argument that is not a T fails here with a ClassCastException.
    return compareBytes((T) o);
  }
}
