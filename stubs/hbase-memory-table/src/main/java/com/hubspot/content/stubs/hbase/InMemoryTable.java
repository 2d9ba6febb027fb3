// Stand-in for a table of an HBase server, which these machines lack: one table held in this
// process's memory, answering through the relocated HBase client's Table interface the four calls
// that HubDbRowStore makes (get, put, delete, getScanner); any other call is refused. It keeps one
// version of each cell, the newest.
package com.hubspot.content.stubs.hbase;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;

import org.apache.hadoop.cdh5.hbase.Cell;
import org.apache.hadoop.cdh5.hbase.CellUtil;
import org.apache.hadoop.cdh5.hbase.HConstants;
import org.apache.hadoop.cdh5.hbase.KeyValue;
import org.apache.hadoop.cdh5.hbase.client.AbstractClientScanner;
import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.filter.Filter;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

public final class InMemoryTable {
  /** row -> family -> qualifier -> cell, each in HBase's (unsigned byte) order. */
  private final NavigableMap<byte[], NavigableMap<byte[], NavigableMap<byte[], Cell>>> rows = new TreeMap<>(Bytes.BYTES_COMPARATOR);

  /**
   * This table as an HBase {@link Table}: the calls below are answered, any other is refused.
   */
  public Table asTable() {
    return (Table) Proxy.newProxyInstance(Table.class.getClassLoader(), new Class<?>[] {Table.class}, (proxy, method, args) -> {
      Method own;
      try {
        own = InMemoryTable.class.getMethod(method.getName(), method.getParameterTypes());
      } catch (NoSuchMethodException e) {
        throw new UnsupportedOperationException(method.getName() + " is not held by the in-memory table");
      }
      try {
        return own.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    });
  }

  /**
   * Stores the cells of the put, stamped with the current time when they carry none; a cell
   * replaces the one it finds unless that one is newer.
   */
  public synchronized void put(Put put) {
    long now = System.currentTimeMillis();
    for (Map.Entry<byte[], List<Cell>> family : put.getFamilyCellMap().entrySet()) {
      for (Cell cell : family.getValue()) {
        long time = cell.getTimestamp() == HConstants.LATEST_TIMESTAMP ? now : cell.getTimestamp();
        byte[] qualifier = CellUtil.cloneQualifier(cell);
        NavigableMap<byte[], Cell> cells = rows.computeIfAbsent(put.getRow(), row -> new TreeMap<>(Bytes.BYTES_COMPARATOR))
            .computeIfAbsent(family.getKey(), name -> new TreeMap<>(Bytes.BYTES_COMPARATOR));
        Cell old = cells.get(qualifier);
        if (old == null || old.getTimestamp() <= time) {
          cells.put(qualifier, new KeyValue(put.getRow(), family.getKey(), qualifier, time, CellUtil.cloneValue(cell)));
        }
      }
    }
  }

  /**
   * A delete without families removes the row's cells stamped at or before its time; each of its
   * markers removes the cells of its family (a family marker) or of its column stamped at or before
   * the marker's time.
   */
  public synchronized void delete(Delete delete) {
    NavigableMap<byte[], NavigableMap<byte[], Cell>> row = rows.get(delete.getRow());
    if (row == null) {
      return;
    }
    if (delete.getFamilyCellMap().isEmpty()) {
      row.values().forEach(cells -> cells.values().removeIf(cell -> cell.getTimestamp() <= delete.getTimeStamp()));
    }
    for (Map.Entry<byte[], List<Cell>> family : delete.getFamilyCellMap().entrySet()) {
      NavigableMap<byte[], Cell> cells = row.get(family.getKey());
      for (Cell marker : cells == null ? Collections.<Cell>emptyList() : family.getValue()) {
        if (KeyValue.Type.codeToType(marker.getTypeByte()) == KeyValue.Type.DeleteFamily) {
          cells.values().removeIf(cell -> cell.getTimestamp() <= marker.getTimestamp());
        } else {
          Cell cell = cells.get(CellUtil.cloneQualifier(marker));
          if (cell != null && cell.getTimestamp() <= marker.getTimestamp()) {
            cells.remove(CellUtil.cloneQualifier(marker));
          }
        }
      }
    }
    row.values().removeIf(Map::isEmpty);
    if (row.isEmpty()) {
      rows.remove(delete.getRow());
    }
  }

  /**
   * The row's cells in the families and columns that the get names (all of them when it names
   * none); an empty result when it has none.
   */
  public synchronized Result get(Get get) {
    return Result.create(select(rows.get(get.getRow()), get.getFamilyMap()));
  }

  /**
   * The rows from the scan's start row (inclusive) to its stop row (exclusive), each with the
   * cells of the families and columns that it names, passed through its filter as a region server
   * does: the row key, then each cell, then the row's cells, then the whole row. Rows left with no
   * cells are not returned. The scanner reads the rows as they were when it was opened.
   */
  public synchronized ResultScanner getScanner(Scan scan) throws IOException {
    NavigableMap<byte[], NavigableMap<byte[], NavigableMap<byte[], Cell>>> range =
        scan.getStartRow().length == 0 ? rows : rows.tailMap(scan.getStartRow(), true);
    if (scan.getStopRow().length > 0) {
      range = range.headMap(scan.getStopRow(), false);
    }
    Filter filter = scan.getFilter();
    List<Result> results = new ArrayList<>();
    for (Map.Entry<byte[], NavigableMap<byte[], NavigableMap<byte[], Cell>>> row : range.entrySet()) {
      if (filter != null && filter.filterAllRemaining()) {
        break;
      }
      List<Cell> cells = select(row.getValue(), scan.getFamilyMap());
      if (filter != null) {
        cells = filter(filter, row.getKey(), cells);
      }
      if (!cells.isEmpty()) {
        results.add(Result.create(cells));
      }
    }
    Iterator<Result> next = results.iterator();
    return new AbstractClientScanner() {
      @Override
      public Result next() {
        return next.hasNext() ? next.next() : null;
      }

      @Override
      public void close() {
      }

      @Override
      public boolean renewLease() {
        return false;
      }
    };
  }

  private static List<Cell> select(NavigableMap<byte[], NavigableMap<byte[], Cell>> row, Map<byte[], NavigableSet<byte[]>> families) {
    List<Cell> selected = new ArrayList<>();
    if (row == null) {
      return selected;
    }
    for (Map.Entry<byte[], NavigableMap<byte[], Cell>> family : row.entrySet()) {
      if (!families.isEmpty() && !families.containsKey(family.getKey())) {
        continue;
      }
      NavigableSet<byte[]> qualifiers = families.get(family.getKey());
      for (Map.Entry<byte[], Cell> cell : family.getValue().entrySet()) {
        if (qualifiers == null || qualifiers.isEmpty() || qualifiers.contains(cell.getKey())) {
          selected.add(cell.getValue());
        }
      }
    }
    return selected;
  }

  private static List<Cell> filter(Filter filter, byte[] row, List<Cell> cells) throws IOException {
    filter.reset();
    if (filter.filterRowKey(row, 0, row.length)) {
      return Collections.emptyList();
    }
    List<Cell> kept = new ArrayList<>();
    for (Cell cell : cells) {
      Filter.ReturnCode code = filter.filterKeyValue(cell);
      if (code == Filter.ReturnCode.INCLUDE || code == Filter.ReturnCode.INCLUDE_AND_NEXT_COL) {
        kept.add(filter.transformCell(cell));
      } else if (code == Filter.ReturnCode.NEXT_ROW) {
        break;
      }
    }
    filter.filterRowCells(kept);
    return filter.hasFilterRow() && filter.filterRow() ? Collections.<Cell>emptyList() : kept;
  }
}
