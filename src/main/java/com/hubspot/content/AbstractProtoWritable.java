package com.hubspot.content;

import com.google.protobuf.ByteString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A key whose Writable form is its ByteString, written with its length before it. Subclasses give
 * the ByteString form and the byte ordering.
 */
public abstract class AbstractProtoWritable<T> implements ByteStringWritable<T> {

  public abstract int compareBytes(T other);

  @Override
  public void write(DataOutput out) throws IOException {
    byte[] bytes = toByteString().toByteArray();
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  @Override
  public void readFields(DataInput in) throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    setByteString(ByteString.copyFrom(bytes));
  }
}
