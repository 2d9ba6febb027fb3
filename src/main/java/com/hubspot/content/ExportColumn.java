package com.hubspot.content;

/**
 * Maps one column of an imported or exported file to a table column: source is the file's
 * column, counted from 1, and columnId the id of the table column.
 */
public class ExportColumn
{
    private int source;
    private int columnId;


    public ExportColumn()
    {}


    public ExportColumn( int source, int columnId )
    {
        this.source = source;
        this.columnId = columnId;
    }


    public int getSource()
    {
        return source;
    }


    public void setSource( int source )
    {
        this.source = source;
    }


    public int getColumnId()
    {
        return columnId;
    }


    public void setColumnId( int columnId )
    {
        this.columnId = columnId;
    }
}
