/*
 * Pairs an id and a segment filter with a list of column names. The column list starts empty, so a
 * default-built instance returns a non-null list until setColumns is given null.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public class ColumnSelection {
    private String id;
    private SegmentFilter filters;
    private List<String> columns = new ArrayList<>();

    public ColumnSelection() {

    }

    public ColumnSelection(SegmentFilter filters, List<String> columns) {
        this.filters = filters;
        this.columns = columns;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SegmentFilter getFilters() {
        return filters;
    }

    /**
     * Unlike the other setters, this one returns this so calls can be chained.
     */
    public ColumnSelection setFilters(SegmentFilter filters) {
        this.filters = filters;
        return this;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
