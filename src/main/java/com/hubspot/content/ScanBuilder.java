/*
 * Turns a RowQuery's field filters and an optional set of column names into an HBase Scan limited
 * to one table's row-key range. When the class loads, every concrete FilterOperator subtype in
 * FilterOperator's package is found by reflection, created once, and indexed by the class of its
 * spec. Each query filter is then matched to an operator through its spec's class. Each filter
 * becomes a SingleColumnValueFilter on the resolved qualifier, and the operator converts the
 * filter value into a comparable. buildScan is the entry point: it adds the filters, an optional
 * page limit and the column selection.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.columns.BuiltinColumnInfo;
import com.hubspot.content.model.hubdb.columns.Column;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.filter.ByteArrayComparable;
import org.apache.hadoop.cdh5.hbase.filter.Filter;
import org.apache.hadoop.cdh5.hbase.filter.FilterList;
import org.apache.hadoop.cdh5.hbase.filter.PageFilter;
import org.apache.hadoop.cdh5.hbase.filter.SingleColumnValueFilter;
import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.reflections.scanners.SubTypesScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates a df-style query to a HBase Scan object.
 */
public class ScanBuilder
{
    private HubDbTable        table;
    private RowQuery filterGroup;
    private Set<String>           columnNames;

    private static final Logger LOG = LoggerFactory.getLogger( ScanBuilder.class );

    /**
     * Only FilterOperator's own package is scanned, so operators declared in other packages are
     * never registered.
     */
    private static final Reflections reflections = new Reflections( FilterOperator.class.getPackage().getName(),
            new Scanner[] { new SubTypesScanner() } );


    private static final Set<Class<? extends FilterOperator>> filterClasses = reflections
            .getSubTypesOf( FilterOperator.class );

    /**
     * Each concrete subtype needs an accessible no-argument constructor. If newInstance fails,
     * Throwables.propagate rethrows the exception and ScanBuilder fails to initialize.
     */
    private static final Set<? extends FilterOperator> filterInstances = filterClasses.stream()
            .filter( clazz -> {
                return !Modifier.isAbstract( clazz.getModifiers() );
            } ).map( clazz -> {
                try {
                    return clazz.newInstance();
                } catch ( Exception e ) {
                    Throwables.propagate( e );
                    return null;
                }
            } ).collect( Collectors.toSet() );

    /**
     * Collectors.toMap throws IllegalStateException if two operators return specs of the same
     * class, so each spec class must belong to exactly one operator.
     */
    private static final Map<Class<? extends ColumnSpec>, FilterOperator> filterByClass = filterInstances
            .stream().collect( Collectors.toMap( filter -> filter.getSpec().getClass(),
                    Function.identity() ) );


    public ScanBuilder( HubDbTable table, RowQuery query, Set<String> columnNames )
    {
        this.table = table;
        this.filterGroup = query;
        this.columnNames = columnNames;
    }


    /*
     * turn the FilterGroup into a List of HBase filters.
     */
    private List<Filter> buildFilters() throws IOException
    {
        List<Filter> filters = new ArrayList<>();
        // Each field filter becomes one HBase filter, and buildScan wraps them all in a single
        // FilterList.
        for ( FieldFilter filter : filterGroup.getFieldFilters() ) {
            Class<?> classForWrapper = filter.getSpec()
                    .getClass();
            FilterOperator filterOperator = filterByClass.get( classForWrapper );

            // A spec class with no registered operator is rejected before any column is resolved.
            if ( filterOperator == null ) {
                throw new IllegalArgumentException(
                            "Filter not supported: " + classForWrapper.getSimpleName() );
            }

            // Built-in column names resolve to their own qualifier bytes; table columns resolve to
            // their id bytes.
            Optional<byte[]> oColName = resolveColumnName( filter.getField() );
            if ( !oColName.isPresent() ) {
                throw new IllegalArgumentException( String.format(
                        "Invalid filter column '%s' for table %s", filter.getField(),
                        table.getName() ) );
            }

            SingleColumnValueFilter hbaseFilter = new SingleColumnValueFilter(
                    HubDbColumns.FAMILY,
                    oColName.get(),
                    filterOperator.getCompareOp(), // The filterOperator provides the HBase comparison operator
                    toComparable( filter, filterOperator )
                    );

            // The operator, not the query, decides whether rows that lack the column are dropped.
            hbaseFilter.setFilterIfMissing( filterOperator.getFilterIfMissing() );

            filters.add( hbaseFilter );
        }
        return filters;
    }


    @VisibleForTesting
    public ByteArrayComparable toComparable( FieldFilter filter, FilterOperator filterOperator )
            throws IOException
    {
        String value = filter.getValue();
        String columnName = filter.getField();

        // The operator's own value check runs first, so an invalid value fails whatever the column
        // is.
        if ( !filterOperator.isValidValue( value ) ) {
            throw new IllegalArgumentException( String.format( "Invalid value for filter '%s'", filter.getFilterName() ) );
        }

        Optional<BuiltinColumnInfo> od = HubDbTableRow.findBuiltinColumn( columnName );
        if ( od.isPresent() ) {
            // Built-in columns whose getter returns long or Long are compared as longs. For
            // example, "42" becomes comparableForLong(42), while a non-numeric value throws
            // NumberFormatException from parseLong, which is not caught here.
            if ( od.get().getReturnType() == Long.class || od.get().getReturnType() == long.class ) {
                return filterOperator.comparableForLong( Long.parseLong( value ) );
            }
            // Built-in columns with any other return type are compared as strings.
            return filterOperator.comparableForString( value );
        }

        // after this point, we are working with an actual column on a table
        Optional<Column> oc = table.findAssignedByNameIgnoreCase( columnName );
        if ( !oc.isPresent() ) {
            throw new IllegalArgumentException( "no such column named " + columnName );
        }

        Column column = oc.get();

        ByteArrayComparable comparable;
        try {
            // Parse failures from the operator are turned into IllegalArgumentException naming the
            // value and the column.
            comparable = filterOperator.comparableForColumn( column.getColumnType(), value );
        } catch ( NumberFormatException | JsonMappingException e ) {
            throw new IllegalArgumentException(
                    String.format( "'%s' is not a valid value for the column '%s'", value,
                            column.getName() ) );
        }

        // The supported-type check runs after conversion, and it reports the same invalid-value
        // message as a parse failure.
        if ( !filterOperator.getSupportedColumnTypes().contains( column.getColumnType() ) ) {
            throw new IllegalArgumentException(
                    String.format( "'%s' is not a valid value for the column '%s'", value,
                            column.getName() ) );
        }

        return comparable;
    }


    /**
     * A built-in name takes precedence over a table column of the same name. Table columns match
     * case-insensitively.
     */
    private Optional<byte[]> resolveColumnName( String colName )
    {
        Optional<BuiltinColumnInfo> bc = HubDbTableRow.findBuiltinColumn( colName );
        Optional<Column> oc = table.findAssignedByNameIgnoreCase( colName );

        if ( bc.isPresent() ) {
            return Optional.of( bc.get().getColumnNameBytes() );
        } else if ( oc.isPresent() ) {
            return Optional.of( ByteUtils.toBytes( oc.get().getId() ) );
        }

        return Optional.empty();
    }


    /**
     * The Scan always covers this table's key range and the HubDbColumns.FAMILY family.
     */
    public Scan buildScan( int pageSize ) throws IOException
    {
        List<Filter> filters = buildFilters();

        final Scan scan = new Scan()
                .addFamily( HubDbColumns.FAMILY )
                .setStartRow( HubDbRowKey.makeStartKey( table.getPortalId(), table.getId() ) )
                .setStopRow( HubDbRowKey.makeEndKey( table.getPortalId(), table.getId() ) );

        // A pageSize of zero or less adds no page limit.
        if ( pageSize > 0 ) {
            filters.add( new PageFilter( pageSize ) );
        }

        if ( !filters.isEmpty() ) {
            // FilterList's default operator requires every filter to pass, so the query filters
            // and the page limit are combined with AND.
            scan.setFilter( new FilterList( filters ) );
        }

        // Null or empty names keep the whole family. Otherwise, addColumn after addFamily narrows
        // the family to the named qualifiers.
        if ( columnNames != null && !columnNames.isEmpty() ) {
            for ( String colname : columnNames ) {
                Optional<byte[]> columnName = resolveColumnName( colname );
                // orElseThrow throws for an unknown name before get() is reached; its return value
                // is not used.
                columnName.orElseThrow( () -> {
                    return new IllegalArgumentException( "no such column named '" + colname + "'" );
                } );
                scan.addColumn( HubDbColumns.FAMILY, columnName.get() );
            }
        }

        return scan;
    }

}
