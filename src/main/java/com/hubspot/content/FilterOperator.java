package com.hubspot.content;

import com.google.common.base.Splitter;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Variant;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Pattern;

import org.apache.hadoop.cdh5.hbase.filter.BinaryComparator;
import org.apache.hadoop.cdh5.hbase.filter.ByteArrayComparable;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter.CompareOp;
import org.apache.hadoop.cdh5.hbase.filter.LongComparator;
import org.apache.hadoop.cdh5.hbase.filter.RegexStringComparator;
import org.apache.hadoop.cdh5.hbase.filter.SubstringComparator;

/**
 * One column operator of a row query (the ColumnSpec that a FieldFilter carries) as an HBase
 * single column filter: the comparison and the comparator matched against a cell's bytes.
 * ScanBuilder finds the concrete subtypes by classpath scan and keys them by the class of their
 * spec, so each spec class has exactly one operator here, each with a public no-arg constructor.
 *
 * The comparators match the bytes as HubDbRowStore writes them: a built-in long is its 8-byte
 * big-endian form, a built-in string its UTF-8 bytes, and a table column the JSON of the value
 * (VariantCodec). JSON numbers and quoted strings don't sort as bytes, so the ordering operators
 * compare the cells of a NUMBER or text column by their values (NumberComparator).
 */
public abstract class FilterOperator
{
    private static final Set<Type> ALL_TYPES = Collections.unmodifiableSet( EnumSet.allOf( Type.class ) );
    private static final Set<Type> TEXT_TYPES = Collections.unmodifiableSet( EnumSet.of( Type.TEXT, Type.URL,
            Type.RICHTEXT ) );
    private static final Set<Type> ORDERED_TYPES = Collections.unmodifiableSet( EnumSet.of( Type.TEXT, Type.URL,
            Type.RICHTEXT, Type.NUMBER ) );

    /**
     * Matches a cell that holds no value: empty, or the JSON null that VariantCodec writes for a
     * null variant.
     */
    private static final String NULL_CELL = "^(null)?$";

    private final ColumnSpec spec;
    private final CompareOp compareOp;

    protected FilterOperator( ColumnSpec spec, CompareOp compareOp )
    {
        this.spec = spec;
        this.compareOp = compareOp;
    }


    public ColumnSpec getSpec()
    {
        return spec;
    }


    /**
     * The comparison of the cell's value against the comparator's value, e.g. LESS keeps rows
     * whose cell is less than the given value.
     */
    public CompareOp getCompareOp()
    {
        return compareOp;
    }


    /**
     * A row without the cell holds no value, and so matches no operator but is_null.
     */
    public boolean getFilterIfMissing()
    {
        return true;
    }


    public boolean isValidValue( String value )
    {
        return value != null;
    }


    public ByteArrayComparable comparableForLong( long value )
    {
        return new LongComparator( value );
    }


    public ByteArrayComparable comparableForString( String value )
    {
        return new BinaryComparator( ByteUtils.toBytes( value ) );
    }


    public ByteArrayComparable comparableForVariant( Variant value )
    {
        return new BinaryComparator( VariantCodec.encode( value ) );
    }


    /**
     * The value given for a table column, read by the column's type.
     */
    public ByteArrayComparable comparableForColumn( Type columnType, String value ) throws IOException
    {
        return comparableForVariant( Type.parseTypedValue( columnType, value ) );
    }


    public Set<Type> getSupportedColumnTypes()
    {
        return ALL_TYPES;
    }


    /**
     * The JSON text of a string value without its quotes, as it appears inside the stored cell.
     */
    private static String encodedText( Variant value )
    {
        String json = ByteUtils.toString( VariantCodec.encode( value ) );
        if ( json.length() >= 2 && json.startsWith( "\"" ) && json.endsWith( "\"" ) ) {
            return json.substring( 1, json.length() - 1 );
        }
        return json;
    }


    /**
     * "eq": the cell equals the value.
     */
    public static class Equal extends FilterOperator
    {
        public Equal()
        {
            super( new EqualOperator(), CompareOp.EQUAL );
        }
    }


    /**
     * "ne": the cell differs from the value.
     */
    public static class NotEqual extends FilterOperator
    {
        public NotEqual()
        {
            super( new NotEqualOperator(), CompareOp.NOT_EQUAL );
        }
    }


    /**
     * Compares a cell that holds the JSON of a number or string (VariantCodec) by its value.
     */
    public static class NumberComparator extends ByteArrayComparable
    {
        private final Variant number;

        public NumberComparator( byte[] value )
        {
            super( value );
            this.number = VariantCodec.decode( value );
        }


        public static NumberComparator parseFrom( byte[] bytes )
        {
            return new NumberComparator( bytes );
        }


        @Override
        public byte[] toByteArray()
        {
            return getValue();
        }


        @Override
        public int compareTo( byte[] value, int offset, int length )
        {
            return number.compareValues( VariantCodec.decode( Arrays.copyOfRange( value, offset, offset + length ) ) );
        }
    }


    /**
     * The ordering operators compare the bytes of built-in longs and strings, and the values of
     * the NUMBER and text columns.
     */
    private abstract static class Ordering extends FilterOperator
    {
        Ordering( ColumnSpec spec, CompareOp compareOp )
        {
            super( spec, compareOp );
        }


        @Override
        public ByteArrayComparable comparableForVariant( Variant value )
        {
            return value.getType() == Variant.Type.NUMERIC || value.getType() == Variant.Type.STRING
                    ? new NumberComparator( VariantCodec.encode( value ) )
                    : super.comparableForVariant( value );
        }


        @Override
        public Set<Type> getSupportedColumnTypes()
        {
            return ORDERED_TYPES;
        }
    }


    /**
     * "lt": the cell is less than the value.
     */
    public static class Less extends Ordering
    {
        public Less()
        {
            super( new LessOperator(), CompareOp.LESS );
        }
    }


    /**
     * "lte": the cell is less than or equal to the value.
     */
    public static class LessOrEqual extends Ordering
    {
        public LessOrEqual()
        {
            super( new LessOrEqualOperator(), CompareOp.LESS_OR_EQUAL );
        }
    }


    /**
     * "gt": the cell is greater than the value.
     */
    public static class Greater extends Ordering
    {
        public Greater()
        {
            super( new GreaterOperator(), CompareOp.GREATER );
        }
    }


    /**
     * "gte": the cell is greater than or equal to the value.
     */
    public static class GreaterOrEqual extends Ordering
    {
        public GreaterOrEqual()
        {
            super( new GreaterOrEqualOperator(), CompareOp.GREATER_OR_EQUAL );
        }
    }


    /**
     * "in": the value is a comma-separated list, each item read by the column's type, and the cell
     * equals one of its items; the JSON value of an IMAGE or LOCATION column is a list of one.
     */
    public static class In extends FilterOperator
    {
        public In()
        {
            this( new InOperator(), CompareOp.EQUAL );
        }


        protected In( ColumnSpec spec, CompareOp compareOp )
        {
            super( spec, compareOp );
        }


        @Override
        public ByteArrayComparable comparableForColumn( Type columnType, String value ) throws IOException
        {
            if ( columnType.getTypeClass() != null ) {
                return super.comparableForColumn( columnType, value );
            }
            StringJoiner items = new StringJoiner( "|", "^(", ")$" );
            for ( String item : Splitter.on( ',' ).split( value ) ) {
                items.add( Pattern.quote( ByteUtils.toString( VariantCodec.encode( Type.parseTypedValue( columnType, item ) ) ) ) );
            }
            RegexStringComparator comparator = new RegexStringComparator( items.toString() );
            comparator.setCharset( StandardCharsets.UTF_8 );
            return comparator;
        }
    }


    /**
     * "not_in": the cell equals none of the items of the list, read as "in" reads it.
     */
    public static class NotIn extends In
    {
        public NotIn()
        {
            super( new NotInOperator(), CompareOp.NOT_EQUAL );
        }
    }


    /**
     * "range": a single value is, like its spec, a range of one: the cell equals the value.
     */
    public static class Range extends FilterOperator
    {
        public Range()
        {
            super( new RangeOperator(), CompareOp.EQUAL );
        }
    }


    /**
     * The null checks match the cell against the empty or JSON-null value, whatever the value
     * given.
     */
    private abstract static class NullCheck extends FilterOperator
    {
        NullCheck( ColumnSpec spec, CompareOp compareOp )
        {
            super( spec, compareOp );
        }


        @Override
        public ByteArrayComparable comparableForLong( long value )
        {
            return new RegexStringComparator( NULL_CELL );
        }


        @Override
        public ByteArrayComparable comparableForString( String value )
        {
            return new RegexStringComparator( NULL_CELL );
        }


        @Override
        public ByteArrayComparable comparableForVariant( Variant value )
        {
            return new RegexStringComparator( NULL_CELL );
        }


        @Override
        public ByteArrayComparable comparableForColumn( Type columnType, String value ) throws IOException
        {
            return new RegexStringComparator( NULL_CELL );
        }
    }


    /**
     * "is_null": the row has no such cell, or the cell holds no value. The value is not used.
     */
    public static class IsNull extends NullCheck
    {
        public IsNull()
        {
            super( new IsNullOperator(), CompareOp.EQUAL );
        }


        @Override
        public boolean getFilterIfMissing()
        {
            return false;
        }
    }


    /**
     * "not_null": the row has the cell and it holds a value. The value is not used.
     */
    public static class NotNull extends NullCheck
    {
        public NotNull()
        {
            super( new NotNullOperator(), CompareOp.NOT_EQUAL );
        }
    }


    /**
     * "contains": the cell holds the value as a substring, matching case. Only strings hold
     * substrings.
     */
    public static class Contains extends FilterOperator
    {
        public Contains()
        {
            super( new ContainsOperator(), CompareOp.EQUAL );
        }


        @Override
        public ByteArrayComparable comparableForLong( long value )
        {
            throw new IllegalArgumentException( "'contains' needs a text column" );
        }


        @Override
        public ByteArrayComparable comparableForString( String value )
        {
            return new RegexStringComparator( Pattern.quote( value ) );
        }


        @Override
        public ByteArrayComparable comparableForVariant( Variant value )
        {
            return new RegexStringComparator( Pattern.quote( encodedText( value ) ) );
        }


        @Override
        public Set<Type> getSupportedColumnTypes()
        {
            return TEXT_TYPES;
        }
    }


    /**
     * "icontains": the cell holds the value as a substring, ignoring case.
     */
    public static class ContainsIgnoreCase extends FilterOperator
    {
        public ContainsIgnoreCase()
        {
            super( new ContainsIgnoreCaseOperator(), CompareOp.EQUAL );
        }


        @Override
        public ByteArrayComparable comparableForLong( long value )
        {
            throw new IllegalArgumentException( "'icontains' needs a text column" );
        }


        @Override
        public ByteArrayComparable comparableForString( String value )
        {
            return new SubstringComparator( value );
        }


        @Override
        public ByteArrayComparable comparableForVariant( Variant value )
        {
            return new SubstringComparator( encodedText( value ) );
        }


        @Override
        public Set<Type> getSupportedColumnTypes()
        {
            return TEXT_TYPES;
        }
    }
}
