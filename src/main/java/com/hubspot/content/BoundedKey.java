/*
 * Wraps a Partitioned key with an optional byte-length limit that matters only when the key is
 * turned into a ByteString. In that case the key's bytes are cut to at most that many bytes and
 * then run through ByteUtils.encode. Writing, reading, size and comparison go straight to the
 * wrapped key. Prefixes taken through part or prefixKey keep the same limit, so every derived key
 * serializes under the same bound.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class BoundedKey<T extends Partitioned<T>> implements Partitioned {

  private final T key;
  /**
   * Absent means toByteString encodes every byte of the key.
   */
  private final Optional<Integer> length;

  BoundedKey(T key, Optional<Integer> length) {
    this.key = key;
    this.length = length;
  }

  @Override
  public void write(DataOutput dataOutput) throws IOException {
    key.write(dataOutput);
  }

  @Override
  public void readFields(DataInput dataInput) throws IOException {
    key.readFields(dataInput);
  }

  /**
   * Ordering ignores the limit, so wrappers of equal keys compare as 0 even when their lengths
   * differ.
   */
  public int compareTo(BoundedKey<T> tBoundedKey) {
    return key.compareTo(tBoundedKey.key);
  }

  @Override
  public int size(){
    return key.size();
  }

  /**
   * Builds a new wrapper around the wrapped key's part i and reuses this limit.
   */
  public BoundedKey<T> prefixKey(int i) {
    return of(key.part(i), length);
  }

  @Override
  public final ByteString toByteString() {
    byte[] bytes;
    // A key whose bytes are shorter than length is serialized whole.
    if(length.isPresent()){
      ByteString keyBytes = key.toByteString();
      // With length 4 and a 10-byte key, limit is 4, so only the first 4 bytes are copied out and
      // encoded.
      int limit = Math.min(length.get(), keyBytes.size());
      byte[] sourceBytes = new byte[limit];
      keyBytes.asReadOnlyByteBuffer().get(sourceBytes, 0, limit);
      bytes = ByteUtils.encode(sourceBytes);
    } else {
      bytes = key.toByteString().toByteArray();
      bytes = ByteUtils.encode(bytes);
    }
    return ByteString.copyFrom(bytes);
  }

  @Override
  public final void setByteString(ByteString byteString) {
    // An IOException from the wrapped key's readFields is rethrown as an unchecked
    // RuntimeException.
    DataInput input = new DataInputStream(new ByteArrayInputStream(byteString.toByteArray()));
    try {
      this.readFields(input);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static <T extends Partitioned<T>> BoundedKey<T> of(T key) {
    return new BoundedKey<T>(key, Optional.<Integer>absent());
  }

  public static <T extends Partitioned<T>> BoundedKey<T> of(T key, int length) {
    return new BoundedKey<T>(key, Optional.of(length));
  }

  public static <T extends Partitioned<T>> BoundedKey<T> of(T key, Optional<Integer> length) {
    return new BoundedKey<T>(key, length);
  }

  @Override
  public Partitioned part(int i) {
    return prefixKey(i);
  }

  @Override
  @SuppressWarnings("unchecked")
  public int compareTo(Object o) {
    // Raw-typed bridge required by the interface. An argument that is not a BoundedKey fails with
    // ClassCastException.
    return compareTo((BoundedKey<T>) o);
  }
}
