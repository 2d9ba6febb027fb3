/*
 * Holds the settings for a table export as a mutable bean: a column list, a format string, a row
 * limit, an optional sort key and a header flag.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

/**
 * Options for the df-style query export of a table.
 */
public class ExportOptions
{

    private List<ExportColumn> columns;
    private String           format;
    /**
     * Starts at 0 when the no-argument constructor is used.
     */
    private int                 limit = 0;
    /**
     * Starts as Optional.empty() rather than null, so getSortBy returns a non-null value unless
     * null is passed to the constructor or setter.
     */
    private Optional<String>    sortBy = Optional.empty();
    private boolean includeHeaders = false;


    /**
     * Leaves columns and format null, while limit, sortBy and includeHeaders keep their
     * initializer defaults.
     */
    public ExportOptions()
    {}


    /**
     * Assigns each argument as given, so the caller's list and Optional are held by reference, not
     * copied.
     */
    public ExportOptions( String format, int limit, List<ExportColumn> columns,
            Optional<String> sortBy, boolean includeHeaders )
    {
        super();
        this.columns = columns;
        this.format = format;
        this.limit = limit;
        this.sortBy = sortBy;
        this.includeHeaders = includeHeaders;
    }


    public List<ExportColumn> getColumns()
    {
        return columns;
    }


    public void setColumns( List<ExportColumn> columns )
    {
        this.columns = columns;
    }


    public String getFormat()
    {
        return format;
    }


    public void setFormat( String format )
    {
        this.format = format;
    }


    public int getLimit()
    {
        return limit;
    }


    public void setLimit( int limit )
    {
        this.limit = limit;
    }


    public Optional<String> getSortBy()
    {
        return sortBy;
    }


    public void setSortBy( Optional<String> sortBy )
    {
        this.sortBy = sortBy;
    }


    public boolean isIncludeHeaders()
    {
        return includeHeaders;
    }


    public void setIncludeHeaders( boolean includeHeaders )
    {
        this.includeHeaders = includeHeaders;
    }


}
