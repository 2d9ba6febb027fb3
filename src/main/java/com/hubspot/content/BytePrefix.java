/*
 * Holds a fixed byte prefix and tests whether byte arrays, ByteStrings, or the family or qualifier
 * slice of an HBase Cell start with it. concat appends bytes to the prefix to form a Qualifier.
 * The prefix is kept twice: as a ByteString, which drives equality and hashing, and as a byte
 * array, which is used for comparisons.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;

import org.apache.hadoop.cdh5.hbase.Cell;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

public abstract class BytePrefix {
  private final ByteString bytes;
  private final byte[] byteArray;

  public BytePrefix(byte[] bytes) {
    this(ByteString.copyFrom(bytes));
  }

  public BytePrefix(String string) {
    this(ByteString.copyFromUtf8(string));
  }

  public BytePrefix(ByteString bytes) {
    this.bytes = bytes;
    this.byteArray = bytes.toByteArray();
  }

  public byte[] toBytes(){
    return bytes.toByteArray();
  }

  public int length() {
    return bytes.size();
  }

  public boolean matchesByteString(ByteString byteString) {
    return matches(byteString.toByteArray());
  }

  public boolean matchesQualifierOf(Cell cell) {
    return matchesAt(
        cell.getQualifierArray(),
        cell.getQualifierOffset(),
        cell.getQualifierLength()
    );
  }

  public boolean matchesFamilyOf(Cell cell) {
    return matchesAt(
        cell.getFamilyArray(),
        cell.getFamilyOffset(),
        cell.getFamilyLength()
    );
  }

  public boolean matchesAt(byte[] bytes, int offset, int length) {
    // A slice shorter than the prefix cannot start with it. This check also keeps the comparison
    // below from running past the slice's length.
    if (length < this.byteArray.length) {
      return false;
    }
    // the built in Bytes.startsWith won't work on a slice, so do it manually
    byte temp[] = bytes;
    // Compares only the first prefix-length bytes of the slice, so a qualifier "abcd" matches the
    // prefix "ab".
    return Bytes.compareTo(temp,
        offset, this.byteArray.length,
        this.byteArray, 0, this.byteArray.length) == 0;
  }

  public boolean matches(byte[] bytes) {
    return Bytes.startsWith(bytes, this.byteArray);
  }

  public Qualifier concat(ByteString bytes) {
    return concat(bytes.toByteArray());
  }

  public Qualifier concat(byte[] bytes) {
    // The prefix comes first, so prefix "ab" with bytes "cd" gives qualifier "abcd".
    return new Qualifier(Bytes.add(this.byteArray, bytes));
  }

  @Override
  public int hashCode() {
    return this.bytes.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Any subclass instance with the same bytes counts as equal, whatever its concrete class.
    if (obj instanceof BytePrefix) {
      BytePrefix that = (BytePrefix) obj;
      return this.bytes.equals(that.bytes);
    }
    return false;
  }
}
