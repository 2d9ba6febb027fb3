/*
 * Names an HBase column family by its bytes and tests cells against it. Subclasses may override
 * qualifiers to list the qualifiers they own. matchesQualifier checks a cell's qualifier against
 * that set by exact byte equality.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.protobuf.ByteString;

import java.util.Set;

import org.apache.hadoop.cdh5.hbase.Cell;
import org.apache.hadoop.cdh5.hbase.CellUtil;

public abstract class ColumnKey {

  private final ByteString bytes;

  protected ColumnKey(byte[] bytes){
    this.bytes = ByteString.copyFrom(bytes);
  }

  protected ColumnKey(String name){
    this.bytes = ByteString.copyFromUtf8(name);
  }

  public byte[] toBytes(){
    return bytes.toByteArray();
  }

  public boolean matchesFamily(Cell cell) {
    byte[] base = toBytes();
    return CellUtil.matchingFamily(cell, base, 0, base.length);
  }

  public boolean matchesQualifier(Cell cell){
    // Copies the cell's qualifier and looks it up in the set. With the default empty set this is
    // always false.
    return qualifiers().contains(Qualifier.fromCell(cell));
  }

  public Set<Qualifier> qualifiers() {
    return ImmutableSet.of();
  }

  @Override
  public int hashCode() {
    return this.bytes.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj instanceof ColumnKey) {
      ColumnKey that = (ColumnKey)obj;
      return this.bytes.equals(that.bytes);
    }
    return false;
  }

}
