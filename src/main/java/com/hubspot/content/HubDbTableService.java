/*
 * Coordinates table and row operations on top of HubDbTableStore, HubDbRowStore and UserApi, and
 * turns store IOExceptions into HttpStatusException through throwWrapped. getTable, queryRows and
 * importCsv load the table with getTableOrThrow, and checkPublished refuses unpublished tables to
 * callers that pass no user id. queryRows scans every matching row, sorts them in memory and cuts
 * out one page. importCsv reuses queryRows to find values already present before inserting parsed
 * CSV rows one at a time. An absent user id is recorded as NO_USER_ID. getTable and listTables
 * attach creator and updater users only for an identified caller, while createTable and
 * updateTable always do.
 */
package com.hubspot.content;

import au.com.bytecode.opencsv.CSVReader;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.hubspot.content.model.SimpleUser;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Variant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ObjectUtils;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubDbTableService {

  /**
   * Page size queryRows uses when the query gives no positive limit. importCsv's duplicate lookup
   * also goes through this default, so it sees at most this many existing rows.
   */
  private static final int DEFAULT_PAGE_SIZE = 1000;
  /**
   * Recorded as the acting user for created-by, updated-by and store calls whenever the caller's
   * Optional user id is empty. attachUsers never makes a placeholder user for it, because it is
   * not positive.
   */
  private static final Integer NO_USER_ID = -1;

  private HubDbTableStore tableStore;
  private HubDbRowStore rowStore;
  private UserApi userApi;

  private static final Logger LOG = LoggerFactory.getLogger(HubDbTableService.class);

  @Inject
  public HubDbTableService(HubDbTableStore tableStore, HubDbRowStore rowStore, UserApi userApi) {
    this.tableStore = tableStore;
    this.rowStore = rowStore;
    this.userApi = userApi;
  }

  /**
   * getTableOrThrow either returns a table or throws, and throwWrapped always throws, so the
   * returned Optional is present whenever this method returns. Users are attached only for an
   * identified caller, and an unpublished table raises TableNotPublishedException for anonymous
   * callers.
   */
  public Optional<HubDbTable> getTable(final Optional<Integer> userId, final int portalId, final long tableId) {
    HubDbTable table = null;
    try {
      table = getTableOrThrow(portalId, tableId);
    } catch (IOException e) {
      throwWrapped(e, "error when getting datatable %d for portal %d", tableId, portalId);
    }
    if (userId.isPresent()) {
      attachUser(table);
    }
    checkPublished(table, userId);

    return Optional.ofNullable(table);
  }

  /**
   * Published tables pass for everyone; unpublished ones pass only when a user id is present.
   */
  private void checkPublished(HubDbTable table, Optional<Integer> userId) {
    if (!table.isPublished() && !userId.isPresent()) {
      throw new TableNotPublishedException("table " + table.getId() + " of portalId " + table.getPortalId() + " is not published");
    }
  }

  /**
   * Bad column mappings, unparseable cells and reader IOExceptions go into the returned
   * ValidationReport. It throws ImportException for a non-csv format or an empty mapping list, and
   * TableNotFoundException2 or HttpStatusException when the table cannot be loaded.
   */
  public ValidationReport importCsv(final Optional<Integer> userId,
                                    final int portalId,
                                    final long tableId,
                                    final InputStream stream,
                                    final ExportOptions importOptions)
      throws FileNotFoundException {

    final ValidationReport report = new ValidationReport();

    if (!"csv".equals(importOptions.getFormat())) {
      throw new ImportException(importOptions.getFormat() + " imports are not supported");
    }

    HubDbTable table = null;
    try {
      table = getTableOrThrow(portalId, tableId);
    } catch (IOException e) {
      throwWrapped(e, "error when getting table %d for portal %d", tableId, portalId);
    }
    checkPublished(table, userId);
    // Final copy of table so the insert lambda below can capture it.
    final HubDbTable table1 = table;
    final Map<Integer, Column> assignedById = table.getAssignedById();

    final List<ExportColumn> columns = importOptions.getColumns();
    if (columns.isEmpty()) {
      throw new ImportException("no column mappings supplied!");
    }
    // Each mapping whose column id the table lacks adds one error. Any such error returns the
    // report before rows are deleted or read, which also lets parseCsvRow assume every looked-up
    // column exists.
    columns.stream().filter(column -> !assignedById.containsKey(column.getColumnId()))
      .forEach(column -> report.addError(null,
                                        null,
                                        "The table has no column with id " + column.getColumnId()));

    if (report.hasErrors()) {
      return report;
    }

    // When headers are included, every existing row is deleted before the file is read.
    if (importOptions.isIncludeHeaders()) {
      try {
        rowStore.deleteAllRows(userId.orElse(NO_USER_ID), portalId, tableId);
      } catch (IOException e) {
        throwWrapped(e, "error when resetting table %d for portal %d", tableId, portalId);
      }
    }

    final CSVReader reader = new CSVReader(new InputStreamReader(stream));
    final List<HubDbTableRow> rowsToInsert = new ArrayList<>();
    // One-element array so the forEach lambda can count inserts, since a lambda cannot assign a
    // captured local.
    final int[] insertedCount = {0};
    int csvRowNum = 0;

    try {
      // Reads and discards getLimit() lines before parsing. csvRowNum still counts them, so error
      // row numbers are 1-based file line numbers; for example, limit 1 skips the first line and
      // the next line is reported as row 2.
      for (int i = 0; i < importOptions.getLimit(); ++i) {
        reader.readNext();
        csvRowNum += 1;
      }

      String[] line;
      while ((line = reader.readNext()) != null) {
        csvRowNum += 1;
        final HubDbTableRow row = parseCsvRow(csvRowNum, line, report, columns, assignedById);

        // A row in which no cell produced a non-null value is dropped, so blank lines insert
        // nothing.
        if (row.getValueCount() > 0) {
          rowsToInsert.add(row);
        }
      }

      final Set<Object> existingKeyValues = new HashSet<>();

      // Collects the sortBy column's values from existing rows through queryRows with no filters,
      // which returns one page of at most DEFAULT_PAGE_SIZE rows. The set is built once and is not
      // updated as rows are inserted.
      if (importOptions.getSortBy().isPresent()) {
        final String existingValue = importOptions.getSortBy()
          .get();
        existingKeyValues.addAll(queryRows(userId,
                                           portalId,
                                           tableId,
                                           ImmutableSetMultimap.of(),
                                           Sets.newHashSet(existingValue))
          .getObjects().stream()
          .map(tableRow -> tableRow.get(existingValue))
          .collect(Collectors.toSet()));
      }

      rowsToInsert.forEach(row -> {
        try {
          // A row whose sortBy value is already in the set counts as a warning and is skipped. Any
          // other row is inserted at once, with one store call per row.
          if (importOptions.getSortBy().isPresent() &&
          existingKeyValues.contains(HubDbTableRow.lookupValue(importOptions.getSortBy().get(), table1, row))) {
            report.incrementWarningCount(1);
          } else {
            rowStore.insertRow(table1, row);
            insertedCount[0] += 1;
          }
        } catch (IOException e) {
          // Throwables.propagate wraps the IOException in an unchecked exception. A failed insert
          // therefore ends the import with an exception rather than an error in the report, and
          // the outer catch does not see it.
          Throwables.propagate(e);
        }
      });

      // The table's row count is raised once, after all inserts, by the number actually inserted;
      // skipped duplicates are not counted.
      if (insertedCount[0] > 0) {
        tableStore.addRowCount(table, insertedCount[0], userId.orElse(NO_USER_ID));
      }
    } catch (IOException e) {
      // IOExceptions from reading the CSV or updating the row count become one error with no row
      // or column, and the partly built report is returned.
      report.addError(null, null, "General Error: " + e.getMessage());
    }

    return report;
  }

  /**
   * Builds one row from a CSV line by applying each mapping: getSource is a 1-based CSV column,
   * and getColumnId picks the table column whose type parses the text.
   */
  private HubDbTableRow parseCsvRow(final int rowNum,
                                    final String[] line,
                                    final ValidationReport report,
                                    final List<ExportColumn> exportColumns,
                                    final Map<Integer, Column> assignedById) {
    final HubDbTableRow row = new HubDbTableRow();

    for (ExportColumn exportColumn : exportColumns) {
      final int sourceColumn = exportColumn.getSource();
      final int columnId = exportColumn.getColumnId();
      // A source column past the end of the line yields no value, and that cell is skipped. For
      // example, on a 3-field line source 3 reads line[2] and source 4 is ignored.
      final String value = sourceColumn <= line.length ? line[sourceColumn - 1] : null;

      if (value == null) {
        continue;
      }

      final Column column = assignedById.get(columnId);

      try {
        final Variant variant = Type.parseColumnValue(column, value);
        // Values that parse to a null variant are left out of the row, so they do not count toward
        // getValueCount.
        if (!variant.isNull()) {
          row.putValue(column.getId(), variant);
        }
      } catch (Throwable e) {
        report.addError(rowNum,
                        sourceColumn,
                        String.format("Could not parse '%s' into type %s", value, column.getColumnType()));
      }
    }

    return row;
  }

  public HubDbTable createTable(final Optional<Integer> userId,
                                final int portalId,
                                final HubDbTable table) {
    // The creator is set before the store call so the stored table carries it; an anonymous caller
    // is recorded as NO_USER_ID.
    table.setCreatedBy(userId.orElse(NO_USER_ID));
    try {
      final HubDbTable ret = tableStore.createTable(portalId, table);
      attachUser(ret);
      return ret;
    } catch (IOException e) {
      throwWrapped(e, "error when creating datatable %s for portal %d", table, portalId);
    }
    return null;
  }

  public HubDbTable updateTable(final Optional<Integer> userId,
                                final int portalId,
                                final long tableId,
                                final HubDbTable table) {
    // The update time, in epoch milliseconds, and the updater overwrite whatever the incoming
    // table carried.
    table.setUpdatedAt(Instant.now().toEpochMilli());
    table.setUpdatedBy(userId.orElse(NO_USER_ID));

    try {
      final HubDbTable ret = tableStore.updateTable(userId.orElse(NO_USER_ID), portalId, tableId, table);
      attachUser(ret);
      return ret;
    } catch (IOException e) {
      throwWrapped(e, "error when updating datatable %d for portal %d", tableId, portalId);
    }
    return null;
  }

  public void deleteTable(final Optional<Integer> userId, final int portalId, final long tableId) {
    try {
      tableStore.deleteTable(userId.orElse(NO_USER_ID), portalId, tableId);
    } catch (IOException e) {
      throwWrapped(e, "error when deleting datatable %d for portal %d", tableId, portalId);
    }
  }

  public List<HubDbTable> listTables(final Optional<Integer> userId, final int portalId) {
    try {
      final List<HubDbTable> tables = tableStore.list(portalId);

      // User lookup runs only for an identified caller, as one batched UserApi call for the whole
      // list.
      if (userId.isPresent()) {
        attachUsers(tables);
      }

      return tables;
    } catch (IOException e) {
      throwWrapped(e, "error when listing datatables for portal %d", portalId);
    }
    return Collections.emptyList();
  }

  private void attachUser(HubDbTable table) {
    attachUsers(Collections.singletonList(table));
  }

  /**
   * Resolves creators and updaters with one UserApi call for all distinct ids, then sets
   * createdByUser and updatedByUser on each table.
   */
  private void attachUsers(List<HubDbTable> tables) {
    // Updater ids are kept only when positive, while every creator id is added as it is. An empty
    // set skips the remote call.
    final Set<Integer> ids = tables.stream().filter(table2 -> table2.getUpdatedBy() > 0)
      .map(HubDbTable::getUpdatedBy)
      .collect(Collectors.toSet());
    final Set<Integer> createdIds = tables.stream().map(HubDbTable::getCreatedBy).collect(Collectors.toSet());
    ids.addAll(createdIds);

    if (ids.isEmpty()) {
      return;
    }

    final UsersProtos.UserQuery query = UsersProtos.UserQuery.newBuilder().addAllUserIds(ids).build();

    Map<Integer, SimpleUser> userMap = new HashMap<>();
    for (UserRecord rec : userApi.listUsers(query)) {
      userMap.put(rec.getId(),
                  new SimpleUser(rec.getId(),
                                 rec.getEmail(),
                                 rec.getFirstNameOptional().orNull(),
                                 rec.getLastNameOptional().orNull()));
    }

    // A found id gets the full SimpleUser, and a positive id that UserApi did not return gets an
    // id-only SimpleUser. A zero or negative id that was not found leaves the field unset. For
    // example, createdBy 42 missing from the response yields SimpleUser(42).
    for (HubDbTable table : tables) {
      Integer createdUserId = table.getCreatedBy();
      Integer updatedUserId = table.getUpdatedBy();
      if (userMap.containsKey(createdUserId)) {
        table.setCreatedByUser(userMap.get(createdUserId));
      } else if (createdUserId > 0) {
        table.setCreatedByUser(new SimpleUser(createdUserId));
      }
      if (userMap.containsKey(updatedUserId)) {
        table.setUpdatedByUser(userMap.get(updatedUserId));
      } else if (updatedUserId > 0) {
        table.setUpdatedByUser(new SimpleUser(updatedUserId));
      }
    }
  }

  public PagedResult<HubDbTableRow> queryRows(final Optional<Integer> userId, final int portalId, final long tableId,
                                              final Multimap<String, String> queryParams) {
    return queryRows(userId, portalId, tableId, queryParams, Collections.emptySet());
  }

  /**
   * Loads every row the scan returns, sorts them in memory and returns one page, with the total
   * set to the full scanned count. distinctByColumnNames is handed to ScanBuilder.
   */
  public PagedResult<HubDbTableRow> queryRows(final Optional<Integer> userId, final int portalId, final long tableId,
                                              final Multimap<String, String> queryParams,
                                              final Set<String> distinctByColumnNames) {

    // Entries keyed portalId are dropped in a live filtered view before parsing, so the portal
    // comes only from the method argument.
    Multimap<String, String>
      modifiedQueryParams =
      Multimaps.filterEntries(queryParams, e -> {
        return !("portalId".equals(e.getKey()));
      });

    final RowQuery query;
    try {
      query = RowQueryParser.parse(modifiedQueryParams);
    } catch (InvalidFilterException e) {
      throw new IllegalArgumentException(e.getMessage());
    } catch (Exception e) {
      throwWrapped(e, e.getMessage(), tableId, portalId);
      return null;
    }

    final PagedResult<HubDbTableRow> result = new PagedResult<HubDbTableRow>();

    // use the query's limit and offset when they are positive, else the defaults
    int limit = DEFAULT_PAGE_SIZE;
    int offset = 0;

    if (query.getLimit().isPresent() && query.getLimit().get() > 0) {
      limit = query.getLimit().get();
      result.setLimit(limit);
    }
    if (query.getOffset().isPresent() && query.getOffset().get() > 0) {
      offset = query.getOffset().get();
      result.setOffset(offset);
    }

    HubDbTable table = null;
    try {
      table = getTableOrThrow(portalId, tableId);
    } catch (IOException e) {
      throwWrapped(e, "error when listing rows for datatable %d for portal %d", tableId, portalId);
    }
    checkPublished(table, userId);
    try {
      final HubDbTable table1 = table;
      final Scan scan = new ScanBuilder(table, query, distinctByColumnNames).buildScan(0);
      final List<HubDbTableRow> allRows = rowStore.scanRows(portalId, tableId, scan);

      // With no order given, rows sort by hs_created_at ascending.
      final List<String> orderBys = query.getOrderBys()
        .isEmpty() ? Collections.singletonList("hs_created_at") : query.getOrderBys();

      // Keys are compared in order, and the first non-zero comparison decides; a leading '-'
      // reverses that key. ObjectUtils.compare places a null before any non-null value. For
      // example, orderBys [-price, name] puts price 9 before price 5, and equal prices fall
      // through to name.
      allRows.sort((rowA, rowB) -> {
        for (String orderBy : orderBys) {
          int direction = 1;
          if (orderBy.startsWith("-")) {
            orderBy = orderBy.substring(1, orderBy.length());
            direction = -1;
          }

          int comparison = ObjectUtils.compare(HubDbTableRow.lookupComparableValue(orderBy, table1, rowA),
                                               HubDbTableRow.lookupComparableValue(orderBy, table1, rowB));

          if (comparison == 0) {
            continue;
          }
          return (comparison * direction);
        }
        // When every key ties, ascending row id breaks the tie, which gives a total order for
        // paging.
        return Long.valueOf(rowA.getId()).compareTo(Long.valueOf(rowB.getId()));
      });

      // apply limit / offset paging in memory
      List<HubDbTableRow> datasetPage = allRows;
      if (limit > 0) {
        // Both ends are clamped to the list size. For example, 2500 rows with offset 2000 and
        // limit 1000 give subList(2000, 2500), which holds 500 rows. Offset 3000 gives
        // subList(2500, 2500), an empty page, while the total stays 2500.
        datasetPage = allRows.subList(Math.min(offset, allRows.size()), Math.min(allRows.size(), limit + offset));
      }

      result.setObjects(datasetPage);
      result.setLimit(limit);
      result.setOffset(offset);
      result.setTotal(allRows.size());
    } catch (IOException e) {
      throwWrapped(e, "error when listing rows for datatable %d for portal %d", tableId, portalId);
    }
    // Each returned row is linked to its table and then hydrated by it; this runs after paging, so
    // only rows on the page are processed.
    for (HubDbTableRow row : result.getObjects()) {
      row.setTable(table);
      table.hydrateRow(row);
    }
    return result;
  }

  /**
   * Turns a missing table into TableNotFoundException2, while store IOExceptions pass up to the
   * caller for wrapping.
   */
  private HubDbTable getTableOrThrow(final int portalId, final long tableId)
      throws IOException {
    return tableStore.getTable(portalId, tableId)
      .orElseThrow(() -> new TableNotFoundException2("table " + tableId + " does not exist in portal " + portalId));
  }

  /**
   * No published check is made here, and an absent row yields an empty Optional rather than an
   * exception.
   */
  public Optional<HubDbTableRow> getRow(final int portalId, final long tableId, final long rowId) {
    try {
      final HubDbTable table = getTableOrThrow(portalId, tableId);
      final Optional<HubDbTableRow> rowOptional = rowStore.fetchRow(table, rowId);
      rowOptional.ifPresent(row -> row.setTable(table));
      rowOptional.ifPresent(table::hydrateRow);
      return rowOptional;
    } catch (IOException e) {
      throwWrapped(e,
                   "error when getting row %d for datatable %d for portal %d",
                   rowId,
                   tableId,
                   portalId);
      return null;
    }
  }

  public HubDbTableRow createRow(final Optional<Integer> userId,
                                 final int portalId,
                                 final long tableId,
                                 final HubDbTableRow row) {
    try {
      // The row passes through HubDbTable.replaceOptionsWithIds before the store sees it.
      // updateRow does the same, then has the table hydrate the stored row it returns.
      HubDbTable.replaceOptionsWithIds(row);
      return rowStore.addRow(userId.orElse(NO_USER_ID), portalId, tableId, row);
    } catch (IOException e) {
      throwWrapped(e,
                   "error when creating datatable row %s in table %d for portal %d",
                   row,
                   tableId,
                   portalId);
    }
    return null; // unreachable
  }

  public HubDbTableRow updateRow(final Optional<Integer> userId,
                                 final int portalId,
                                 final long tableId,
                                 final long rowId,
                                 final HubDbTableRow row) {
    try {
      HubDbTable.replaceOptionsWithIds(row);
      final HubDbTable table = getTableOrThrow(portalId, tableId);
      final HubDbTableRow rowRet = rowStore.updateRowInTable(userId.orElse(NO_USER_ID), table, rowId, row);
      table.hydrateRow(rowRet);
      return rowRet;
    } catch (IOException e) {
      throwWrapped(e,
                   "error when updating datatable row %d in table %d for portal %d",
                   rowId,
                   tableId,
                   portalId);
    }
    return null; // unreachable
  }

  public void deleteRow(final Optional<Integer> userId,
                        final int portalId,
                        final long tableId,
                        final long rowId) {
    try {
      rowStore.deleteRow(userId.orElse(NO_USER_ID), portalId, tableId, rowId);
    } catch (IOException e) {
      throwWrapped(e,
                   "error when deleting datatable row %d in table %d for portal %d",
                   rowId,
                   tableId,
                   portalId);
    }
  }

  public Optional<Variant> getCell(final int portalId, final long tableId, final long rowId, final int columnId) {
    try {
      final Optional<Variant> result = rowStore.getCell(portalId, tableId, rowId, columnId);

      // An absent cell or a null variant is returned without loading the table. Otherwise the
      // table is loaded, and a value from hydrateSelectValue, when present, replaces the raw
      // stored value.
      if (!result.isPresent() || result.get().isNull()) {
        return result;
      }

      final Optional<Variant> selectedValue =
        getTableOrThrow(portalId, tableId).hydrateSelectValue(columnId, result.get());
      if (!selectedValue.isPresent()) {
        return result;
      }

      return selectedValue;
    } catch (IOException e) {
      throwWrapped(e,
                   "error when getting datatable column %d in row %d in table %d for portal %d",
                   columnId,
                   rowId,
                   tableId,
                   portalId);
    }

    // Unreachable
    return null;
  }

  public Optional<Variant> updateCell(final Optional<Integer> userId,
                                      final int portalId,
                                      final long tableId,
                                      final long rowId,
                                      final int columnId,
                                      final Variant cellValue) {
    try {
      final HubDbTable table = getTableOrThrow(portalId, tableId);

      // When extractOptionId finds a value, that value is stored in place of the given cell value.
      final Optional<Variant> optionId = HubDbTable.extractOptionId(cellValue);

      final Optional<Variant> result = rowStore.updateCellInTable(userId.orElse(NO_USER_ID),
                                                                  table,
                                                                  rowId,
                                                                  columnId,
                                                                  optionId.orElse(cellValue));

      if (!result.isPresent()) {
        return result;
      }

      // An empty store result passes through. With an option id the answer is hydrated from the
      // table; otherwise the caller's own cellValue is returned rather than the store's result.
      if (optionId.isPresent()) {
        return table.hydrateSelectValue(columnId, result.get());
      } else {
        return Optional.of(cellValue);
      }
    } catch (IOException e) {
      throwWrapped(e,
                   "error when updating datatable column %d row %d in table %d for portal %d",
                   columnId,
                   rowId,
                   tableId,
                   portalId);
    }

    // Unreachable
    return null;
  }

  public void deleteCell(final Optional<Integer> userId,
                         final int portalId,
                         final long tableId,
                         final long rowId,
                         final int columnId) {
    try {
      rowStore.deleteCell(userId.orElse(NO_USER_ID), portalId, tableId, rowId, columnId);
    } catch (IOException e) {
      throwWrapped(e,
                   "error when deleting datatable column %d row %d in table %d for portal %d",
                   columnId,
                   rowId,
                   tableId,
                   portalId);
    }
  }

  /**
   * Always throws HttpStatusException, with the formatted context plus the cause's message. The
   * return statements that follow its calls are there only because the compiler requires them.
   */
  private static void throwWrapped(Exception e, String format, Object... args) {
    final String message = String.format(format, args);
    throw new HttpStatusException(message + ": " + e.getMessage(), e);
  }
}
