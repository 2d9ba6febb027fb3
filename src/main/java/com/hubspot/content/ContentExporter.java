/*
 * Exports a HubDB table to a downloadable file in the format the context asks for. export picks a
 * writer for XLS, XLSX or CSV and fills it through exportData. It then builds a name from the
 * slugified table name, today's date and the writer's extension, and closes the writer in a
 * finally block. exportData fetches rows with one service query and writes a header line followed
 * by one line per row. Each line holds the built-in columns first, then the table's own columns in
 * table order.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableListMultimap;
import com.google.inject.Inject;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.BuiltinColumnInfo;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Slugifier;
import com.hubspot.content.model.utils.Variant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentExporter extends ExportTask<HubDbTableContext> {
    private static final Logger LOG = LoggerFactory.getLogger(ContentExporter.class);
    /**
     * FastDateFormat is thread-safe, so one static instance can serve concurrent exports.
     */
    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

    /**
     * Carries the written file plus the download name and content type back to the caller; as a
     * non-static inner class each instance holds a reference to its exporter.
     */
    public class ExportResult {
        private File file;
        private String name;
        private String type;

        public ExportResult(File file, String name, String type) {
            this.file = file;
            this.name = name;
            this.type = type;
        }

        public File getFile() {
            return file;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    private HubDbTableService tableRowService;

    @Inject
    protected ContentExporter(HubDbTableService tableRowService) {
        super(HubDbTableContext.class);
        this.tableRowService = tableRowService;
    }

    protected Export createExporter(HubDbTableContext ctx) {
        switch (ctx.getFormat()) {
            case XLS:
                return new XlsExport(ctx);
            case XLSX:
                return new XlsxExport(ctx);
            case CSV:
                // CSV output is produced through ZipExport.
                return new ZipExport(ctx, null, false);
            default:
                return null;
        }
    }

    public ExportResult export(HubDbTableContext ctx) throws IOException {
        Export exporter = createExporter(ctx);

        try {
            exportData(ctx, exporter);

            // For example, with slug "orders" and extension "csv" the name is
            // "orders-<yyyy-MM-dd>.csv".
            String filename = String.format("%s-%s.%s",
                    Slugifier.slugify(ctx.getTable().getName()),
                    dateFormat.format(new Date()),
                    exporter.getExtension());

            return new ExportResult(exporter.getExportFile(),
                                    filename,
                                    exporter.getContentType());

        } finally {
            // Close errors are logged and swallowed so they neither mask an exception from the
            // export itself nor discard a finished result.
            try {
                exporter.close();
            } catch (Throwable thrown) {
                LOG.error("Error closing export", thrown);
            }
        }
    }


    /**
     * Sent as the query's single "limit" parameter; rows come from one call, with no loop over
     * further pages.
     */
    private static final Integer ROW_LIMIT = 1000000;

    @Override
    protected void exportData(HubDbTableContext ctx, Export export) throws IOException {
        HubDbTable table = ctx.getTable();
        RowWriter writer = export.createDocument(table.getName());

        ImmutableListMultimap<String, String> query = ImmutableListMultimap.of(
                "limit", ROW_LIMIT.toString());

        PagedResult<HubDbTableRow> rows = tableRowService.queryRows(
                Optional.ofNullable(ctx.getUserId().orNull()),
                ctx.getPortalId(),
                ctx.getTable().getId(),
                query);

        List<Column> columns = table.getColumns();
        List<BuiltinColumnInfo> builtins = HubDbTableRow.getBuiltinColumns();
        // Sized for one entry per built-in column plus one per table column; each data row below
        // starts a fresh list of the same size.
        List<Object> cur = new ArrayList<>(builtins.size() + columns.size());

        // write the headers
        cur.addAll(builtins.stream().map(BuiltinColumnInfo::getName).collect(Collectors.toList()));
        cur.addAll(columns.stream().map(Column::getName).collect(Collectors.toList()));
        writer.writeAll(cur);

        // write the rows
        for (HubDbTableRow row : rows.getObjects()) {
            cur = new ArrayList<>(builtins.size() + columns.size());

            // Built-in values come first, in the same order as the header names written above, so
            // each cell lines up with its heading.
            cur.addAll(builtins.stream()
                               .map((info) -> info.getFormattedValue(row))
                               .collect(Collectors.toList()));

            cur.addAll(columns.stream()
                    .map((column) -> formatCell(column, row.getValue(column.getId())))
                    .collect(Collectors.toList()));

            writer.writeAll(cur);
        }
    }

    /**
     * An absent cell becomes an empty string; a present one is formatted according to the column's
     * type, with the column itself also passed to the formatter.
     */
    private static Object formatCell(Column column, Optional<Variant> val) {
        return val.isPresent() ? Type.formatValue(column.getColumnType(), val.get(), Optional.of(column)) : "";
    }

    private static Object nullToEmpty(Object obj) {
        return obj == null ? "" : obj;
    }

}
