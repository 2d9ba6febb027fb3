/*
 * Value type for an HBase column qualifier held as a ByteString. It can be built from a
 * short-range int, raw bytes or a UTF-8 string. Equality and hashing go by bytes, so instances
 * work as set members and map keys.
 */
package com.hubspot.content;

import com.google.common.primitives.Shorts;
import com.google.protobuf.ByteString;

import org.apache.hadoop.cdh5.hbase.Cell;
import org.apache.hadoop.cdh5.hbase.CellUtil;

public class Qualifier {
  private final ByteString qualifierBytes;

  public Qualifier(int qualifierShort){
    // Shorts.checkedCast rejects values outside the short range with IllegalArgumentException. The
    // checked value is widened back to int before ByteUtils.toBytes is called.
    this(ByteUtils.toBytes((int) Shorts.checkedCast(qualifierShort)));
  }

  public Qualifier(byte[] bytes) {
    this.qualifierBytes = ByteString.copyFrom(bytes);
  }

  public Qualifier(String qualifierString) {
    this.qualifierBytes = ByteString.copyFromUtf8(qualifierString);
  }

  public byte[] toBytes(){
    return qualifierBytes.toByteArray();
  }

  public boolean matchesQualifierCell(Cell cell){
    byte[] base = toBytes();
    return CellUtil.matchingQualifier(cell, base, 0, base.length);
  }

  public static Qualifier fromCell(Cell cell) {
    // The qualifier is cloned out of the cell's backing array, so the Qualifier does not depend on
    // the cell's buffer.
    return new Qualifier(CellUtil.cloneQualifier(cell));
  }

  @Override
  public int hashCode() {
    return this.qualifierBytes.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj instanceof Qualifier) {
      Qualifier that = (Qualifier) obj;
      return this.qualifierBytes.equals(that.qualifierBytes);
    }
    return false;
  }
}
