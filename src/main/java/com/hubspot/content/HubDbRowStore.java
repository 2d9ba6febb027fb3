/*
 * Reads and writes HubDB table rows as HBase rows keyed by portal, table and row id, with each
 * cell stored in HubDbColumns.FAMILY under a qualifier built from its column id. Table metadata
 * comes from HubDbTableStore, which is also told about row-count changes and is touched after
 * edits. New row ids come from a ticket counter. Writes check the table's assigned columns and the
 * value types before building a Put. Reads turn HBase Results back into rows through
 * HubDbTableMapper, using the table's column map. Deletes go through DeleteFactory, either for a
 * whole row or for selected qualifiers.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.utils.Variant;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.DeleteFactory;
import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows direct manipulation of rows of HubDB data in store.
 */
public class HubDbRowStore
{

    /**
     * Log output is filed under HubDbTableService's logger name, not under this class's name.
     */
    private static final Logger  LOG = LoggerFactory.getLogger(HubDbTableService.class);

    /**
     * Counter name passed to getNextTicketId whenever insertRow needs a new row id.
     */
    public static final String   CONTENT_NAME = "content";

    private TicketIdClient     contentSettings;
    private HubDbTableStore      tableService;
    private HubDbTableMapper       rowMapper;
    private final Table               hbaseTable;
    /**
     * Read through get() on every insert check rather than cached in a field of its own.
     */
    private Value2<Integer>        maxRowsSetting;


    @Inject
    public HubDbRowStore( final TicketIdClient contentSettings,
                           final HubDbTableStore tableService,
                           final HBaseTableProvider tableProvider,
                           final HubDbTableMapper rowMapper,
                           @Named( "content.datatables.rows.max" ) Value2<Integer> maxRowsSetting )
    {
        this.contentSettings = contentSettings;
        this.tableService = tableService;
        this.rowMapper = rowMapper;
        // The HBase table is obtained once here and reused by every read, write and delete in this
        // class.
        this.hbaseTable = tableProvider.getTable();
        this.maxRowsSetting = maxRowsSetting;
    }


    /*
     * Make sure we don't have any cells for a column that doesn't exist.
     */
    private void validateColumns( HubDbTable table, HubDbTableRow row )
    {
        // Throws on the first cell whose column id is not among the table's assigned columns. A
        // row with no cells passes.
        final Map<Integer, Column> columns = table.getAssignedById();
        for ( Map.Entry<Integer, Variant> entry : row.getValueSet() ) {
            if ( !columns.containsKey( entry.getKey() ) ) {
                throw new IllegalArgumentException(
                        "no such column with id " + entry.getKey() );
            }
        }
    }


    /**
     * Add a row to a HubDB table, returning the included row.
     */
    public HubDbTableRow addRow( int userId, int portalId, long tableId,
            HubDbTableRow row ) throws IOException
    {

        // Both ids must be positive; otherwise Preconditions throws IllegalArgumentException
        // before the table is looked up.
        Preconditions.checkArgument( portalId > 0 );
        Preconditions.checkArgument( tableId > 0 );

        // Optional.get() throws NoSuchElementException when the table is absent, so the null check
        // on the next line cannot fail.
        HubDbTable table = tableService.getTable( portalId, tableId ).get();
        Preconditions.checkNotNull( table );
        insertRow( table, row );
        // The stored row count rises only after insertRow has written the row; an exception from
        // insertRow leaves the count unchanged.
        tableService.addRowCount( table, 1, userId );
        return row;
    }


    public HubDbTableRow insertRow( HubDbTable table, HubDbTableRow row ) throws IOException
    {

        // Uses the row count held on the passed table object. For example, with a limit of 10000,
        // a count of 10000 is rejected with HTTP 400 and a count of 9999 goes ahead.
        if ( table.getRowCount() >= maxRowsSetting.get() ) {
            throw new BadRequestException2( String.format(
                    "Each table can have a maximum of %d rows",
                    maxRowsSetting.get() ) );
        }

        row.validate();
        validateColumns( table, row );

        // Any id or creation time already on the row is overwritten with a fresh ticket id and the
        // current time, so callers cannot choose them.
        row.setId( contentSettings.getNextTicketId( CONTENT_NAME ) );
        row.setCreatedAt( Instant.now().toEpochMilli() );

        // The same portal, table and row-id triple is used to build the key in every other read,
        // update and delete here.
        final byte[] rowKey = new HubDbRowKey( table.getPortalId(), table.getId(),
                row.getId() ).toByteArray();
        final Put put = new Put( rowKey );

        put.addColumn( HubDbColumns.FAMILY, HubDbColumns.ID, ByteUtils.toBytes( row.getId() ) );
        // A null or empty path writes no PATH cell at all.
        if ( !Strings.isNullOrEmpty( row.getPath() ) ) {
            put.addColumn( HubDbColumns.FAMILY, HubDbColumns.PATH, ByteUtils.toBytes( row.getPath() ) );
        }
        put.addColumn( HubDbColumns.FAMILY, HubDbColumns.CREATED_AT, ByteUtils.toBytes( row.getCreatedAt() ) );

        final Map<Integer, Column> columns = table.getAssignedById();
        for ( Map.Entry<Integer, Variant> entry : row.getValueSet() ) {

            // The column lookup cannot return null here because validateColumns already rejected
            // unknown ids. NULL-typed values pass the type check and are encoded like any other
            // value.
            validateValueType( entry.getValue(), columns.get( entry.getKey() ) );
            put.addColumn( HubDbColumns.FAMILY,
                           Bytes.toBytes( entry.getKey() ),
                           VariantCodec.encode( entry.getValue() ) );
        }
        // One Put writes the id, the optional path, the creation time and every cell together.
        hbaseTable.put( put );
        return row;
    }


    /**
     * Update a row in a HubDB table, returning the updated row.
     */
    public HubDbTableRow updateRow( int userId, int portalId, long tableId, long rowId,
            HubDbTableRow row ) throws IOException
    {
        Optional<HubDbTable> ot = tableService.getTable( portalId, tableId );

        // ot.get() throws when the table is missing, so this null check cannot fail.
        Preconditions.checkNotNull( ot.get() );
        return updateRowInTable( userId, ot.get(), rowId, row );
    }


    /**
     * Update a row in a HubDB table, returning the updated row.
     */
    public HubDbTableRow updateRowInTable( int userId, HubDbTable table, long rowId,
            HubDbTableRow row ) throws IOException
    {
        // The id from the argument overrides any id carried in the request body.
        row.setId( rowId );
        boolean madeChanges = false;
        int portalId = table.getPortalId();
        long tableId = table.getId();

        // validate that all cells belong to existing columns
        // may throw IllegalArgumentException
        validateColumns( table, row );

        final HubDbRowKey rowKey = new HubDbRowKey( portalId, tableId, rowId );
        final Put put = new Put( rowKey.toByteArray() );

        // check to see if the path should be updated
        Optional<HubDbTableRow> ort = getRow( portalId, tableId, rowId );
        // A missing row fails with IllegalArgumentException. getRow looks the table up again and
        // throws TableNotFoundException2 if the table is gone.
        Preconditions.checkArgument( ort.isPresent() );
        HubDbTableRow originalRow = ort.get();

        // The path is written only when a non-null new path differs from the stored one. A null
        // path in the update keeps the old path rather than clearing it.
        if ( row.getPath() != null && ( originalRow.getPath() == null
                || !originalRow.getPath().equals( row.getPath() ) ) ) {
            put.addColumn( HubDbColumns.FAMILY, HubDbColumns.PATH, ByteUtils.toBytes( row.getPath() ) );
            originalRow.setPath( row.getPath() );
        }

        final Map<Integer, Column> columns = table.getAssignedById();
        // Collects the qualifiers to remove: cells explicitly set to NULL, plus every assigned
        // column that the update leaves out.
        Set<byte[]> toDelete = new HashSet<>();
        Set<Integer> passedInColumnIds = new HashSet<>();
        for ( final Map.Entry<Integer, Variant> entry : row.getValueSet() ) {
            final Variant newValue = entry.getValue();
            final Integer columnId = entry.getKey();
            passedInColumnIds.add( columnId );

            final Optional<Variant> oldValue = originalRow.getValue( columnId );

            // Everything we find explicitly set to NULL should be wiped away
            if ( oldValue.isPresent() && newValue.getType() == Variant.Type.NULL ) {
                // The NULL value also reaches the Put below, but the Delete that targets this
                // qualifier is issued after that Put.
                toDelete.add( Bytes.toBytes( columnId ) );
            }

            // if there's no change, don't do anything
            if ( oldValue.isPresent() && oldValue.get().equals( newValue ) ) {
                // Unchanged cells add nothing to the Put, so an update that repeats every stored
                // value writes nothing.
                continue;
            }

            // reject values that are not of the proper type of the column
            validateValueType( newValue, columns.get( columnId ) );

            // Written cells are mirrored into originalRow, so the returned row reflects the update
            // even if it is not re-read.
            put.addColumn( HubDbColumns.FAMILY,
                           Bytes.toBytes( columnId ),
                           VariantCodec.encode( newValue ) );
            originalRow.putValue( columnId, newValue );

        }

        // The Put is non-empty whenever the path or any cell was added to it.
        if ( !put.isEmpty() ) {
            hbaseTable.put( put );
            madeChanges = true;
        }

        // NULL out any columns that weren't explicitly included in the
        // update
        Set<byte[]> unmentioned = columns.keySet().stream().filter(
                colId -> {
                    return !passedInColumnIds.contains( colId );
                }
        ).map( Bytes::toBytes ).collect( Collectors.toSet() );

        // Example: with assigned columns 1, 2 and 3 and an update carrying only column 2,
        // qualifiers 1 and 3 are deleted. An update therefore replaces all of the row's cells
        // instead of patching a few of them.
        toDelete.addAll( unmentioned );

        if ( !toDelete.isEmpty() ) {
            Delete del = DeleteFactory.currentQualifierVersionsDelete( rowKey.toByteArray(), HubDbColumns.FAMILY,
                    toDelete );

            hbaseTable.delete( del );
            madeChanges = true;
            // Re-reads the row because originalRow still holds the deleted values. If the re-read
            // finds nothing, the in-memory copy is returned.
            originalRow = fetchRow( table, rowId ).orElse( originalRow );
        }

        if ( madeChanges ) {
            // The table is touched only when a Put or Delete was actually sent.
            tableService.touchTable( table, userId );
        }

        return originalRow;
    }


    /**
     * Deletes rows one at a time from the scanned id list. A row that fails is logged and skipped,
     * and the count drops only by the rows actually deleted; for example, 10 ids with 2 failures
     * subtract 8.
     */
    public void deleteAllRows( int userId, int portalId, long tableId ) throws IOException
    {
        Optional<HubDbTable> ot = tableService.getTable( portalId, tableId );
        if ( !ot.isPresent() ) {
            throw new TableNotFoundException2( "no such table" );
        }

        int rowsDeleted = 0;
        List<Long> rowIds = getRowIds( ot.get() );
        for ( Long rowId : rowIds ) {
            try {
                deleteFullRow( portalId, tableId, rowId );
                rowsDeleted++;
            } catch ( Exception e ) {
                LOG.error( "Could not delete row {} of table {} in portal {}",
                        rowId,
                        tableId,
                        portalId );
            }
        }

        tableService.addRowCount( ot.get(), rowsDeleted * -1, userId );
    }


    /**
     * Delete a row from a HubDB table.
     */
    public void deleteRow( int userId, int portalId, long tableId, long rowId ) throws IOException
    {
        // A row with no cells returns early without touching the count, so deleting the same id
        // twice lowers the count only once.
        final Get get = new Get( new HubDbRowKey( portalId, tableId, rowId ).toByteArray() )
                .addFamily( HubDbColumns.FAMILY );
        if ( hbaseTable.get( get ).isEmpty() ) {
            return;
        }
        deleteFullRow( portalId, tableId, rowId );
        tableService.addRowCountById( portalId, tableId, -1, userId );
    }


    /**
     * Removes every cell of the row. Callers adjust the row count themselves.
     */
    private void deleteFullRow( int portalId, long tableId, long rowId ) throws IOException
    {
        final Delete delete = DeleteFactory.currentFullRowDelete(
                new HubDbRowKey( portalId, tableId, rowId ).toByteArray() );

        hbaseTable.delete( delete );
    }


    private List<Long> getRowIds( HubDbTable table ) throws IOException
    {
        int portalId = table.getPortalId();
        long tableId = table.getId();

        // Requests only the ID qualifier for each row in this portal and table's key range, so row
        // cells are not read.
        final Scan scan = new Scan()
                .addColumn( HubDbColumns.FAMILY, HubDbColumns.ID )
                .setStartRow( HubDbRowKey.makeStartKey( portalId, tableId ) )
                .setStopRow( HubDbRowKey.makeEndKey( portalId, tableId ) );

        List<Long> rowIds = new ArrayList<>();

        try ( ResultScanner rs = hbaseTable.getScanner( scan ) ) {
            for ( final Result result : rs ) {
                rowIds.add( rowMapper.readIdCounter( result ) );
            }
        }

        return rowIds;
    }


    /**
     * Runs a Scan built by the caller, so the Scan's own range and filters decide which rows come
     * back. The table lookup only supplies the column map and the missing-table error.
     */
    public List<HubDbTableRow> scanRows( int portalId, long tableId,
            Scan scan )
                    throws IOException
    {
        Optional<HubDbTable> ot = tableService.getTable( portalId, tableId );

        if ( !ot.isPresent() ) {
            throw new TableNotFoundException2( "no such table" );
        }

        HubDbTable table = ot.get();
        Map<Integer, Column> columnMap = table.getAssignedById();
        List<HubDbTableRow> rows = new ArrayList<>();

        try ( ResultScanner rs = hbaseTable.getScanner( scan ) ) {
            for ( final Result result : rs ) {

                // Optional.get() throws if the mapper yields no row for any scanned Result.
                HubDbTableRow row = rowMapper.toRows( result, columnMap ).get();
                rows.add( row );
            }
        }

        return rows;
    }


    /**
     * Reads every cell of every row in the table's key range, with no limit and no filter.
     */
    public List<HubDbTableRow> getRows( int portalId, long tableId )
            throws IOException
    {
        final Scan scan = new Scan()
                    .addFamily( HubDbColumns.FAMILY )
                    .setStartRow( HubDbRowKey.makeStartKey( portalId, tableId ) )
                    .setStopRow( HubDbRowKey.makeEndKey( portalId, tableId ) );

        return scanRows( portalId, tableId, scan );
    }


    /**
     * Returns a row, given its portal, table and row IDs.
     *
     * Throws if the table doesn't exist; Optional.empty() means the row wasn't found.
     */
    public Optional<HubDbTableRow> getRow( int portalId, long tableId, long rowId ) throws IOException
    {
        Optional<HubDbTable> ot = tableService.getTable( portalId, tableId );
        if ( !ot.isPresent() ) {
            throw new TableNotFoundException2( "no such table" );
        }

        return fetchRow( ot.get(), rowId );
    }



    /**
     * Fetches a row for a known HubDbTable, or empty when the row does not exist.
     */
    public Optional<HubDbTableRow> fetchRow( HubDbTable table, long rowId ) throws IOException
    {

        // Uses the caller's table object as it is, without checking that the table still exists.
        // Its column map decides how cells are mapped.
        Map<Integer, Column> columnMap = table.getAssignedById();

        final Get get = new Get( new HubDbRowKey( table.getPortalId(), table.getId(), rowId ).toByteArray() )
                .addFamily( HubDbColumns.FAMILY );
        return rowMapper.toRows( hbaseTable.get( get ), columnMap );

    }




    /**
     * Get the value of a single cell in HubDB
     */
    public Optional<Variant> getCell( int portalId, long tableId, long rowId, int columnId ) throws IOException
    {
        // Reads just this one qualifier and does no table or column check, so the result comes
        // entirely from getVariant on whatever the Get returns.
        final byte[] columnIdBytes = ByteUtils.toBytes( columnId );
        final Get get = new Get( new HubDbRowKey( portalId, tableId, rowId ).toByteArray() )
                .addColumn( HubDbColumns.FAMILY, columnIdBytes );
        return rowMapper.getVariant( hbaseTable.get( get ), HubDbColumns.FAMILY, columnIdBytes );
    }


    /**
     * Remove the value of a single cell in HubDB
     */
    public void deleteCell( int userId, int portalId, long tableId, long rowId, int columnId )
            throws IOException
    {
        // Deletes the qualifier without checking that the table, row or column exists, then
        // touches the table by id.
        final Delete delete = DeleteFactory.currentQualifierVersionsDelete(
                new HubDbRowKey( portalId, tableId, rowId ).toByteArray(),
                HubDbColumns.FAMILY, new byte[][] { Bytes.toBytes( columnId ) } );

        hbaseTable.delete( delete );
        tableService.touchTableById( portalId, tableId, userId );
    }


    /**
     * Update the value of a single cell in HubDB
     */
    public Optional<Variant> updateCell( int userId, int portalId, long tableId, long rowId, int columnId,
            Variant value ) throws IOException
    {
        Optional<HubDbTable> ot = tableService.getTable( portalId, tableId );
        if ( !ot.isPresent() ) {
            throw new TableNotFoundException2( "no such table" );
        }

        return updateCellInTable( userId, ot.get(), rowId, columnId, value );
    }


    /**
     * Update the value of a single cell in HubDB
     */
    public Optional<Variant> updateCellInTable( int userId, HubDbTable table, long rowId, int columnId, Variant value )
            throws IOException
    {
        int portalId = table.getPortalId();
        long tableId = table.getId();

        // if we're trying to set null, just do a delete
        if ( value == null || value.getType() == Variant.Type.NULL ) {
            // A null value or a NULL-typed value becomes a cell delete. Optional.ofNullable then
            // returns empty for null and returns the NULL Variant otherwise.
            deleteCell( userId, portalId, tableId, rowId, columnId );
            tableService.touchTableById( portalId, tableId, userId );
            return Optional.ofNullable( value );
        }

        // get the column from the table
        final Map<Integer, Column> columnMap = table.getAssignedById();
        final Column column = columnMap.get( columnId );
        if ( column == null ) {
            // An unknown column id is reported as TableNotFoundException2, with a message about
            // the column.
            throw new TableNotFoundException2(
                    String.format( "no such column with id %d", columnId ) );
        }

        // check that what we are setting is compatible
        validateValueType( value, column );

        final byte[] rowKey = new HubDbRowKey( portalId, tableId, rowId ).toByteArray();

        // Reads only the ID cell and the target cell to confirm that the row exists before
        // writing.
        final Get get = new Get( rowKey )
                .addColumn( HubDbColumns.FAMILY, HubDbColumns.ID )
                .addColumn( HubDbColumns.FAMILY, ByteUtils.toBytes( columnId ) );

        // When the mapper yields no row, nothing is written and empty is returned, so this Put
        // never creates a row holding only this cell.
        if ( !rowMapper.toRows( hbaseTable.get( get ), columnMap ).isPresent() ) {
            return Optional.empty();
        }

        final Put put = new Put( rowKey )
                .addColumn( HubDbColumns.FAMILY, ByteUtils.toBytes( columnId ),
                            VariantCodec.encode( value ) );

        hbaseTable.put( put );
        tableService.touchTable( table, userId );
        return Optional.ofNullable( value );
    }


    /**
     * NULL values pass for any column. Any other value's type must exactly equal the column type's
     * variant type, or IllegalArgumentException is thrown.
     */
    private static void validateValueType( Variant value, final Column column )
    {
        if ( value.getType() != Variant.Type.NULL &&
                column.getColumnType().getVariantType() != value.getType() ) {
            throw new IllegalArgumentException( String.format(
                    "the value %s for column %s was of type %s, but we're expecting %s",
                    value, column.getName(), value.getType(),
                    column.getColumnType().getVariantType() ) );
        }
    }
}
