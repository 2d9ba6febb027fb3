/*
 * Builds a fixed-width row key: a 4-byte murmur3 hash of the portal and table ids, then the 8-byte
 * table id, then the 8-byte row id. write and readFields stream these three fields in that order.
 * makeStartKey and makeEndKey build the matching prefixes that bound one table's rows. Because the
 * hash depends only on portal and table, every row of a table shares the same first 12 bytes.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.protobuf.ByteString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

import org.apache.hadoop.cdh5.hbase.util.Bytes;

public class HubDbRowKey extends HubDbKeyBase<HubDbRowKey> {
  private static final HashFunction hasher = Hashing.murmur3_32();
  private int portalId;
  private int prefix;

  private long tableId;
  private long rowId;

  /**
   * All three ids must be positive, or Preconditions throws IllegalArgumentException. The prefix
   * is computed here from the portal and table ids.
   */
  public HubDbRowKey(int portalId, long tableId, long rowId) {
    Preconditions.checkArgument(portalId > 0);
    Preconditions.checkArgument(tableId > 0L);
    Preconditions.checkArgument(rowId > 0L);

    this.portalId = portalId;
    this.tableId = tableId;
    this.rowId = rowId;
    this.prefix = hashPrefix(portalId, tableId);
  }

  /**
   * portalId is not part of the bytes, only of the hash. A key built here keeps portalId at 0 and
   * the hash as read, so equals() and hashCode() compare the hash, tableId and rowId.
   */
  public HubDbRowKey(byte[] data) {
    setByteString(ByteString.copyFrom(data));
  }

  @Override
  public void write(DataOutput dataOutput) throws IOException {
    dataOutput.writeInt(prefix);
    dataOutput.writeLong(tableId);
    dataOutput.writeLong(rowId);
  }

  @Override
  public void readFields(DataInput dataInput) throws IOException {
    prefix = dataInput.readInt(); // keep hash
    tableId = dataInput.readLong();
    rowId = dataInput.readLong();
  }

  /**
   * Hashes 12 bytes: the big-endian portalId followed by the big-endian tableId. The int result is
   * the first field that write emits.
   */
  public static final int hashPrefix(int portalId, long tableId) {
    return hasher.hashBytes(Bytes.add(Bytes.toBytes(portalId), Bytes.toBytes(tableId))).asInt();
  }

  public byte[] toByteArray() {
    return this.toByteString().toByteArray();
  }

  public int getPortalId() {
    return portalId;
  }

  public long getTableId() {
    return tableId;
  }

  public long getRowId() {
    return rowId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HubDbRowKey that = (HubDbRowKey) o;
    return prefix == that.prefix &&
           tableId == that.tableId &&
           rowId == that.rowId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(prefix, tableId, rowId);
  }

  public static byte[] makeStartKey(int portalId, long tableId) {
    return Bytes.add(Bytes.toBytes(hashPrefix(portalId, tableId)), Bytes.toBytes(tableId));
  }

  /**
   * Using tableId + 1 with the same prefix gives an exclusive upper bound. For table 7, any key
   * prefix|7|rowId sorts at or after prefix|7 and before prefix|8.
   */
  public static byte[] makeEndKey(int portalId, long tableId) {
    return Bytes.add(Bytes.toBytes(hashPrefix(portalId, tableId)), Bytes.toBytes(tableId + 1L));
  }
}
