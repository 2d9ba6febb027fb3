/*
 * Template functions for reading HubDB data: querying a table's rows, or fetching one row, one
 * column or the table itself, plus two data_table_* names that delegate to the row functions. Each
 * function turns its id arguments into longs with toLong and throws InterpretException when an id
 * is missing or invalid. It then calls the injected table service with the portal id taken from a
 * WidgetContext around the current interpreter context. Failures from the service are not
 * rethrown: handleError records them on the interpreter, and the function returns an empty list or
 * null so rendering continues.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMultimap;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HubDbFunctions {
  /**
   * Function names registered with Jinjava, also used as prefixes in error messages.
   */
  private static final String HUBDB_TABLE = "hubdb_table";
  private static final String HUBDB_TABLE_COLUMN = "hubdb_table_column";
  private static final String HUBDB_TABLE_ROW = "hubdb_table_row";
  private static final String HUBDB_TABLE_ROWS = "hubdb_table_rows";

  private HubDbTableService tableService;

  @Inject
  public HubDbFunctions(HubDbTableService tableService) {
    this.tableService = tableService;
  }

  /**
   * Alias of hubdb_table_rows with identical argument handling.
   */
  @ELFunction("data_table_rows")
  public List<DataTableRow> dataTableRows(Object... args) {
    return hubdbTableRows(args);
  }

  /**
   * Alias of hubdb_table_row.
   */
  @ELFunction("data_table_row")
  public DataTableRow dataTableRow(Object... args) {
    return hubdbTableRow(args);
  }

  /**
   * @hubl {{ hubdb_table_rows(123, "foo=bar&orderBy=foo") }}
   * Returns a sequence of data table rows based on the query
   */
  @ELFunction(HUBDB_TABLE_ROWS)
  @JinjavaDoc(
    value = "Returns a sequence of data table rows based on the query",
    params = {
      @JinjavaParam(
        value = "table_id",
        type = "number",
        desc = "id of the table to query"
      ),
      @JinjavaParam(
        value = "query",
        type = "string",
        defaultValue = "",
        desc = "A query such in the same format as a URL query string. If not passed, returns all rows."
      )
    },
    snippets = @JinjavaSnippet(
      code = "{{ hubdb_table_rows(123, \"foo=bar&orderBy=foo\") }}"
    )
  )
  public List<DataTableRow> hubdbTableRows(Object... args) {
    JinjavaInterpreter jinjavaInterpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(jinjavaInterpreter.getContext());

    // The ternary guards index 1, so reading it before the count check cannot go out of bounds,
    // and a second argument that is not a String fails the cast.
    String query = args.length > 1 ? (String) args[1] : "";

    if (args.length < 1) {
      throw new InterpretException(
        HUBDB_TABLE_ROWS + "(): not enough arguments"
      );
    }

    Long tableId = toLong(args[0]);
    if (tableId == null) {
      throw new InterpretException(
        HUBDB_TABLE_ROWS + "(): " + args[0] + " is not a valid table id"
      );
    }

    // Prefixing a fixed base URL lets URLEncodedUtils parse the string as a URI's query. For
    // example, "foo=bar&orderBy=foo" gives the pairs foo=bar and orderBy=foo, and an empty query
    // gives no pairs. Characters that URI.create rejects, such as a raw space, throw
    // IllegalArgumentException here, before the try block.
    List<NameValuePair> parsedQuery = URLEncodedUtils.parse(
      URI.create("http://foo.com/?" + query),
      "UTF-8"
    );
    ImmutableMultimap.Builder<String, String> queryBuilder = ImmutableMultimap.builder();
    for (NameValuePair pair : parsedQuery) {
      // A name with no "=" has a null value and is dropped, while repeated names are all kept, so
      // "a=1&a=2" puts both values under a.
      if (pair.getValue() != null) {
        queryBuilder.put(pair.getName(), pair.getValue());
      }
    }

    // Every returned row object is wrapped in a DataTableRow, and any exception from the service
    // or the mapping is reported and turned into an empty list.
    try {
      return tableService
        .queryRows(
          Optional.empty(),
          ctx.getPortalId(),
          tableId,
          queryBuilder.build()
        )
        .getObjects().stream()
        .map(DataTableRow::new)
        .collect(Collectors.toList());
    } catch (Exception e) {
      handleError(jinjavaInterpreter, e);
      return Collections.emptyList();
    }
  }

  /**
   * @hubl {{ hubdb_table_row(123, 456) }}
   * Returns a row from a table by id
   */
  @ELFunction(HUBDB_TABLE_ROW)
  @JinjavaDoc(
    value = "Returns a row from a table by id",
    params = {
      @JinjavaParam(
        value = "table_id",
        type = "number",
        desc = "id of the table"
      ),
      @JinjavaParam(
        value = "row_id",
        type = "number",
        desc = "id of the row of the table"
      )
    },
    snippets = @JinjavaSnippet(code = "{{ hubdb_table_row(123, 456) }}")
  )
  public DataTableRow hubdbTableRow(Object... args) {
    JinjavaInterpreter jinjavaInterpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(jinjavaInterpreter.getContext());
    // Both ids are required, and arguments after the second are ignored.
    if (args.length < 2) {
      throw new InterpretException(HUBDB_TABLE_ROW + "(): not enough arguments");
    }
    Long tableId = toLong(args[0]);
    Long rowId = toLong(args[1]);
    // The table id is checked first, so when both ids are invalid only the table error is raised.
    if (tableId == null) {
      throw new InterpretException(
        HUBDB_TABLE_ROW + "(): '" + args[0] + "' is not a valid table id"
      );
    }
    if (rowId == null) {
      throw new InterpretException(
        HUBDB_TABLE_ROW + "(): '" + args[1] + "' is not a valid row id"
      );
    }
    try {
      Optional<HubDbTableRow> row = tableService.getRow(
        ctx.getPortalId(),
        tableId,
        rowId
      );
      // A row that does not exist gives null with no template error, unlike a service exception,
      // which is recorded.
      if (!row.isPresent()) {
        return null;
      } else {
        return new DataTableRow(row.get());
      }
    } catch (Exception e) {
      handleError(jinjavaInterpreter, e);
      return null;
    }
  }

  /**
   * @hubl {{ hubdb_table_column(123, "name") }}
   * Returns column information for specific column in a table
   */
  @ELFunction(HUBDB_TABLE_COLUMN)
  @JinjavaDoc(
    value = "Returns column information for specific column in a table",
    params = {
      @JinjavaParam(value = "table_id", type = "number", desc = "id of the table"),
      @JinjavaParam(value = "column", desc = "id or name of the column")
    },
    snippets = @JinjavaSnippet(
      code = "{{ hubdb_table_column(123, \\\"name\\\") }}"
    )
  )
  public Column hubdbTableColumn(Object tableIdArg, String column) {
    JinjavaInterpreter jinjavaInterpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(jinjavaInterpreter.getContext());

    Long tableId = toLong(tableIdArg);
    if (tableId == null) {
      throw new InterpretException(
        HUBDB_TABLE_COLUMN + "(): '" + tableIdArg + "' is not a valid table id"
      );
    }
    // Only null is rejected here, so an empty string goes on to the name lookup.
    if (column == null) {
      throw new InterpretException(
        HUBDB_TABLE_COLUMN + "(): no valid column name or id"
      );
    }

    try {
      Optional<HubDbTable> table = tableService.getTable(
        Optional.empty(),
        ctx.getPortalId(),
        tableId
      );
      if (!table.isPresent()) {
        return null;
      } else {
        // A column argument that parses to a nonzero int is treated as an id, and anything else as
        // a name matched ignoring case. So "3" looks up id 3 and "-2" looks up id -2, while "name"
        // and "0" both go to the name lookup. Integer.parseInt cannot fail on this branch because
        // toInt already parsed the same string.
        return NumberUtils.toInt(column, 0) != 0
          ? (Column) table.get().getAssignedById(Integer.parseInt(column)).orElse(null)
          : (Column) table
            .get()
            .findAssignedByNameIgnoreCase(column)
            .orElse(null);
      }
    } catch (Exception e) {
      handleError(jinjavaInterpreter, e);
      return null;
    }
  }

  /**
   * @hubl {{ hubdb_table(123) }}
   * Returns information about a table
   */
  @ELFunction(HUBDB_TABLE)
  @JinjavaDoc(
    value = "Returns information about a table",
    params = @JinjavaParam(
      value = "table_id",
      type = "number",
      desc = "id of the table"
    ),
    snippets = @JinjavaSnippet(code = "{{ hubdb_table(123) }}")
  )
  public HubDbTable hubdbTable(Object table_id) {
    Long tableId = toLong(table_id);
    if (tableId == null) {
      throw new InterpretException(
        HUBDB_TABLE + "(): '" + table_id + "' is not a valid table id"
      );
    }

    JinjavaInterpreter jinjavaInterpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(jinjavaInterpreter.getContext());
    // An absent table gives null with no template error, since only exceptions are recorded.
    try {
      return tableService
        .getTable(Optional.empty(), ctx.getPortalId(), tableId)
        .orElse(null);
    } catch (Exception e) {
      handleError(jinjavaInterpreter, e);
      return null;
    }
  }

  private void handleError(JinjavaInterpreter jinjavaInterpreter, Exception e) {
    Class<?> exceptionType = e.getClass();
    // The types are compared with equals, so only these two exact classes take the fatal
    // MISSING_RESOURCE path, and subclasses of them fall through to the generic conversion below.
    if (
      exceptionType.equals(TableNotFoundException2.class) ||
      exceptionType.equals(ForbiddenException.class)
    ) {
      // The error keeps the exception as its cause, along with the current template line number
      // and an empty parameter map.
      jinjavaInterpreter.addError(
        new TemplateError(
          TemplateError.ErrorType.FATAL,
          TemplateError.ErrorReason.MISSING,
          TemplateError.ErrorItem.OTHER,
          e.getMessage(),
          null,
          jinjavaInterpreter.getLineNumber(),
          e,
          ErrorCode.MISSING_RESOURCE,
          Collections.emptyMap()
        )
      );
    } else {
      jinjavaInterpreter.addError(TemplateError.fromException(e));
    }
  }

  /**
   * Parses the string form of any argument as a long and maps failure to null. So 123 or "123"
   * give 123, while null, "abc", "12.5" and the Double 123.0 (string "123.0") give null. Because
   * -1 doubles as the failure value, a real -1 also comes back as null.
   */
  private static Long toLong(Object param) {
    long val = NumberUtils.toLong(Objects.toString(param, null), -1L);
    if (val == -1L) {
      return null;
    } else {
      return val;
    }
  }
}
