/*
 * Turns one HBase Result into a HubDbTableRow. The id cell must be present. The path and
 * created-at cells are optional. Each remaining cell whose qualifier is a four-byte int naming a
 * column in the given map is decoded with VariantCodec into the row's values.
 */
package com.hubspot.content;

import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.utils.Variant;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

/**
 * Reads HubDB rows from the cells that {@link HubDbRowStore} writes.
 */
public class HubDbTableMapper {

  /**
   * Reads the id cell as an eight-byte long.
   */
  public long readIdCounter(Result result) {
    return Bytes.toLong(result.getValue(HubDbColumns.FAMILY, HubDbColumns.ID));
  }

  /**
   * The row held by the result, with the values of the given columns; empty when the row has no
   * id cell, that is, doesn't exist.
   */
  public Optional<HubDbTableRow> toRows(Result result, Map<Integer, Column> columns) {
    // Checking the id cell here keeps readIdCounter below from being handed a null value.
    if (result == null || result.isEmpty() || result.getValue(HubDbColumns.FAMILY, HubDbColumns.ID) == null) {
      return Optional.empty();
    }
    HubDbTableRow row = new HubDbTableRow();
    row.setId(readIdCounter(result));
    byte[] path = result.getValue(HubDbColumns.FAMILY, HubDbColumns.PATH);
    if (path != null) {
      row.setPathFromBytes(path);
    }
    byte[] createdAt = result.getValue(HubDbColumns.FAMILY, HubDbColumns.CREATED_AT);
    if (createdAt != null) {
      row.setCreatedAt(Bytes.toLong(createdAt));
    }
    NavigableMap<byte[], byte[]> cells = result.getFamilyMap(HubDbColumns.FAMILY);
    if (cells != null) {
      for (Map.Entry<byte[], byte[]> cell : cells.entrySet()) {
        // Skips the built-in cells and any qualifier that is not exactly four bytes long, so only
        // column ids reach Bytes.toInt.
        if (HubDbColumns.isBuiltin(cell.getKey()) || cell.getKey().length != Bytes.SIZEOF_INT) {
          continue;
        }
        int columnId = Bytes.toInt(cell.getKey());
        // Cells for column ids missing from the map are left out of the row.
        if (columns.containsKey(columnId)) {
          row.putValue(columnId, VariantCodec.decode(cell.getValue()));
        }
      }
    }
    return Optional.of(row);
  }

  public Optional<Variant> getVariant(Result result, byte[] family, byte[] qualifier) {
    // A null result and a missing cell both give empty.
    byte[] value = result == null ? null : result.getValue(family, qualifier);
    return value == null ? Optional.empty() : Optional.of(VariantCodec.decode(value));
  }
}
