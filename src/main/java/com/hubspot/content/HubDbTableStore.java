package com.hubspot.content;

import com.hubspot.content.model.hubdb.HubDbTable;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

/**
 * Where the HubDB tables of each portal are kept: the tables, their columns and their counts.
 * The rows live in {@link HubDbRowStore}.
 */
public interface HubDbTableStore {

  /**
   * The table, or empty when the portal has no table of that id.
   */
  Optional<HubDbTable> getTable(int portalId, long tableId) throws IOException;

  List<HubDbTable> list(int portalId) throws IOException;

  HubDbTable createTable(int portalId, HubDbTable table) throws IOException;

  HubDbTable updateTable(int userId, int portalId, long tableId, HubDbTable table) throws IOException;

  void deleteTable(int userId, int portalId, long tableId) throws IOException;

  /**
   * Adds delta (which may be negative) to the table's row count, and marks the table as updated
   * by the user.
   */
  void addRowCount(HubDbTable table, int delta, int userId) throws IOException;

  void addRowCountById(int portalId, long tableId, int delta, int userId) throws IOException;

  /**
   * Marks the table as updated by the user now.
   */
  void touchTable(HubDbTable table, int userId) throws IOException;

  void touchTableById(int portalId, long tableId, int userId) throws IOException;
}
