package com.hubspot.content;

import com.hubspot.content.model.hubdb.HubDbTableRow;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A table row as templates see it: row.name (or row["name"]) reads the column of that name,
 * built-in columns such as hs_id included. The row's table must be set.
 */
public class DataTableRow extends AbstractMap<String, Object> {
  private final HubDbTableRow row;

  public DataTableRow(HubDbTableRow row) {
    this.row = row;
  }

  @Override
  public Object get(Object columnName) {
    return columnName == null ? null : row.get(columnName.toString());
  }

  @Override
  public boolean containsKey(Object columnName) {
    return get(columnName) != null;
  }

  /**
   * The row lists no entries of its own; its columns are read by name.
   */
  @Override
  public Set<Entry<String, Object>> entrySet() {
    return Collections.emptySet();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof DataTableRow && Objects.equals(row, ((DataTableRow) o).row));
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(row);
  }

  @Override
  public String toString() {
    return row.toString();
  }
}
