/*
 * Models a HubDB table: its metadata, audit fields filled from raw bytes or from JSON, and a list
 * of columns that also serves as the assigned items of HasAssignedIds. columnCount is the counter
 * for column ids: setCounts copies it from an earlier table, and reconcileColumnIds sets to 0 the
 * ids that the given map lacks. checkConsistency then gives each column whose id is 0 the next id
 * above columnCount. Static and instance helpers use the columns to turn numeric select values in
 * rows into Option values and back again.
 */
package com.hubspot.content.model.hubdb;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.collect.ImmutableList;
import com.hubspot.content.ConflictException2;
import com.hubspot.content.ByteUtils;
import com.hubspot.content.model.SimpleUser;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.hubdb.types.Option;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Variant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubDbTable implements HasAssignedIds {
    private static final Logger LOG = LoggerFactory.getLogger(HubDbTable.class);

    private long id;
    private String name;
    private int portalId;

    private long createdAt;
    private long deletedAt;
    /**
     * Null means never set; hasPublishedAt and isPublished treat null and zero differently.
     */
    private Long publishedAt;
    private int createdBy;
    private int rowCount;
    /**
     * The counter for column ids, not the size of columns: checkConsistency raises it as it
     * assigns ids and rejects any column id above it.
     */
    private int columnCount;
    private SimpleUser createdByUser;
    private SimpleUser updatedByUser;
    private long updatedAt;
    private int updatedBy;

    /**
     * The list changes only through setColumns and addColumn, because getColumns hands out copies;
     * the Column objects in a copy are the same instances, though, and can be changed in place.
     */
    private List<Column> columns = new ArrayList<>();
    // Lazily built lookup of column ids by lowercase column name
    private Map<String, Integer> lowercaseNameIds;

    public String getName() {
        return this.name;
    }

    public HubDbTable setName(String name) {
        this.name = name;
        return this;
    }

    public int getPortalId() {
        return this.portalId;
    }

    @JsonIgnore
    public HubDbTable setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    @JsonGetter("rowCount")
    public int getRowCount() {
        return this.rowCount;
    }

    @JsonIgnore
    public HubDbTable setRowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    /**
     * A null array leaves rowCount unchanged rather than zeroing it; the other FromBytes setters
     * in this class follow the same rule.
     */
    @JsonIgnore
    public HubDbTable setRowCountFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.rowCount = ByteUtils.toInt(bytes);
        }
        return this;
    }

    @JsonIgnore
    public HubDbTable setColumnCountFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.columnCount = ByteUtils.toInt(bytes);
        }
        return this;
    }

    public long getId() {
        return id;
    }

    public HubDbTable setId(long id) {
        this.id = id;
        return this;
    }

    @JsonGetter
    public long getCreatedAt() {
        return createdAt;
    }

    @JsonIgnore
    public HubDbTable setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    @JsonIgnore
    public HubDbTable setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
        return this;
    }

    @JsonGetter("createdBy")
    public SimpleUser getCreatedByUser() {
        return this.createdByUser;
    }

    @JsonIgnore
    public HubDbTable setCreatedByUser(SimpleUser createdByUser) {
        this.createdByUser = createdByUser;
        return this;
    }

    @JsonIgnore
    public int getCreatedBy() {
        return createdBy;
    }

    @JsonIgnore
    public HubDbTable setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    @JsonGetter("updatedBy")
    public SimpleUser getUpdatedByUser() {
        return this.updatedByUser;
    }

    @JsonIgnore
    public HubDbTable setUpdatedByUser(SimpleUser updatedByUser) {
        this.updatedByUser = updatedByUser;
        return this;
    }

    @JsonIgnore
    public int getUpdatedBy() {
        return updatedBy;
    }

    @JsonIgnore
    public HubDbTable setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
        return this;
    }

    @JsonIgnore
    public HubDbTable setUpdatedByFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.setUpdatedBy(ByteUtils.toInt(bytes));
        }
        return this;
    }

    @JsonGetter
    public long getUpdatedAt() {
        return updatedAt;
    }

    @JsonIgnore
    public HubDbTable setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    @JsonIgnore
    public HubDbTable setUpdatedAtFromBytes(byte[] bytes) {
        if (bytes != null) {
            // Only this FromBytes setter catches a failed conversion: an IllegalArgumentException
            // is logged and updatedAt keeps its previous value.
            try {
                this.setUpdatedAt(ByteUtils.toLong(bytes));
            } catch (IllegalArgumentException e) {
                LOG.warn("Illegal value for updatedAt:" + Arrays.toString(bytes));
            }
        }
        return this;
    }

    public List<Column> getColumns() {
        // Returns an immutable copy on each call, so adding to or removing from the result throws
        // and never reaches the table.
        return ImmutableList.copyOf(columns);
    }

    @Override
    @JsonIgnore
    public List<Column> getAssigned() {
        return this.getColumns();
    }

    /**
     * Returns the id counter, not columns.size(): after checkConsistency, a table whose columns
     * have ids 2 and 5 reports at least 5.
     */
    @Override
    @JsonGetter("columnCount")
    public int getAssignedCount() {
        return columnCount;
    }

    @JsonSetter("columnCount")
    public HubDbTable setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public HubDbTable setColumns(List<Column> columns) {
        // The list is cleared first, so a null argument leaves the table with no columns;
        // addColumn skips null entries.
        this.columns.clear();
        if (columns != null) {
            columns.forEach(this::addColumn);
        }
        return this;
    }

    public boolean isDeleted() {
        // Zero, the default, means not deleted.
        return deletedAt > 0;
    }

    @JsonIgnore
    public HubDbTable setCreatedAtFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.setCreatedAt(ByteUtils.toLong(bytes));
        }
        return this;
    }

    @JsonIgnore
    public HubDbTable setCreatedByFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.setCreatedBy(ByteUtils.toInt(bytes));
        }
        return this;
    }

    @JsonIgnore
    public HubDbTable setDeletedAtFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.setDeletedAt(ByteUtils.toLong(bytes));
        }
        return this;
    }

    @JsonGetter
    public Long getPublishedAt() {
        return publishedAt;
    }

    public boolean hasPublishedAt() {
        return publishedAt != null;
    }

    @JsonSetter
    public HubDbTable setPublishedAt(Long publishedAt) {
        this.publishedAt = publishedAt;
        return this;
    }

    @JsonIgnore
    public HubDbTable setPublishedAtFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.setPublishedAt(ByteUtils.toLong(bytes));
        }
        return this;
    }

    @JsonIgnore
    public boolean isPublished() {
        // hasPublishedAt is true for a stored 0, but this returns false for it.
        return publishedAt != null && publishedAt > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HubDbTable hubdbTable = (HubDbTable) o;
        // Identity is the portal and the id only; name, columns and counts affect neither equality
        // nor hashCode.
        return portalId == hubdbTable.portalId &&
                id == hubdbTable.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(portalId, id);
    }

    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", portalId=" + portalId +
                ", id=" + id +
                ", createdAt=" + createdAt +
                ", createdBy='" + createdBy + '\'' +
                ", updatedAt=" + updatedAt +
                ", updatedBy='" + updatedBy + '\'' +
                ", deletedAt=" + deletedAt +
                ", publishedAt=" + publishedAt +
                ", rowCount=" + rowCount +
                ", columnCount=" + columnCount +
                ", columns=" + columns +
                '}';
    }

    /**
     * Walks the columns in order. It rejects a name already seen, ignoring case, with
     * ConflictException2, rejects an id above columnCount with IllegalStateException, and gives
     * each column with id 0 the next id. Example: columnCount 3 and ids 1, 3, 0 leave the last
     * column with id 4 and columnCount at 4. Each column's own checkConsistency runs after that
     * column has an id.
     */
    @Override
    public void checkConsistency() {
        Set<String> names = new HashSet<>();

        for (Column column : columns) {
            if (names.contains(column.getName().toLowerCase())) {
                throw new ConflictException2(String.format(
                        "There is already a column named '%s' in table %d in portal %d: %s",
                        column.getName(),
                        id,
                        portalId,
                        this.toString()));
            }
            // This test runs before id 0 is replaced, so a new column never trips it while
            // columnCount is not negative.
            if (column.getId() > columnCount) {
                throw new IllegalStateException(String.format(
                        "Inconsistent row state for table %d in portal %d. " +
                                "Column has id %d and columnCount is %d: %s",
                        id,
                        portalId,
                        column.getId(),
                        columnCount,
                        this.toString()));
            }
            if (column.getId() == 0) {
                column.setId(++columnCount);
            }
            names.add(column.getName().toLowerCase());

            column.checkConsistency();
        }
    }

    public HubDbTable addColumn(Column column) {
        if (column != null) {
            this.columns.add(column);
        }
        return this;
    }

    @Override
    public void prepareAssigned() {
        if (columns != null) {
            columns.forEach(Column::prepareAssigned);
        }
    }

    /**
     * Each current column keeps its id if the given map has a column with that id; otherwise its
     * id is set to 0 so checkConsistency can assign a new one. Matched entries are removed from
     * the caller's map, so a second column with the same id gets 0. The matched column's option
     * ids, or an empty set, are passed to releaseUnusedIds.
     */
    public void reconcileColumnIds(Map<Integer, Column> columns) {
        // this.columns is the table's list; the parameter of the same name is the lookup map.
        for (Column column : this.columns) {
            Column toKeep = columns.get(column.getId());
            Set<Integer> assignedOptionsToKeep = new HashSet<>();

            if (toKeep == null) {
                column.setId(0);
            } else {
                assignedOptionsToKeep = toKeep.getAssignedIds();
                columns.remove(column.getId());
            }

            column.releaseUnusedIds(assignedOptionsToKeep);
        }
    }

    private void validateColumns() {
        if (columns != null) {
            columns.forEach(Column::validate);
        }
    }

    public void validate() {
        this.validateColumns();
    }

    /**
     * Copies the id counter of oldTable. For each column whose id matches one in oldTable, it also
     * copies that column's assigned count; unmatched columns, id 0 ones included, get 0. oldTable
     * must not be null, and duplicate ids in it make getAssignedById throw.
     */
    @JsonIgnore
    public void setCounts(HubDbTable oldTable) {
        columnCount = oldTable.getAssignedCount();
        Map<Integer, Column> oldColumns = oldTable.getAssignedById();

        for (Column column : columns) {
           Column old = oldColumns.get(column.getId());

           if (old == null) {
               column.setAssignedCount(0);
           } else {
               column.setAssignedCount(old.getAssignedCount());
           }
        }
    }

    /**
     * A case-insensitive lookup through the cached map: 'PRICE' finds a column named 'Price'. A
     * null name throws NullPointerException.
     */
    public Optional<Integer> findAssignedIdByName(String name) {
        if (lowercaseNameIds == null) {
            this.lowercaseNameIds = this.getAssignedIdsByLowercaseName();
        }
        return Optional.ofNullable(this.lowercaseNameIds.get(name.toLowerCase()));
    }

    /**
     * Turns a numeric option id stored in a SELECT column into a Variant that holds the matching
     * Option. It returns empty when the column id is unknown, the column is not SELECT, the value
     * is not numeric (logged), or the column has no option with that id.
     */
    public Optional<Variant> hydrateSelectValue(int columnId, Variant option) {
        Optional<Column> column = this.getAssignedById(columnId);
        if (!column.isPresent()) {
            return Optional.empty();
        }
        if (column.get().getColumnType() != Type.SELECT) {
            return Optional.empty();
        }
        if (option.getType() != Variant.Type.NUMERIC) {
            LOG.warn("attempt to hydrate already hydrated option value!");
            return Optional.empty();
        }
        // The long value is narrowed with intValue before the option lookup.
        Optional<Option> optionValue = column.get().getAssignedById(option.getLongValue().intValue());
        if (!optionValue.isPresent()) {
            return Optional.empty();
        }
        return Optional.of(new Variant(optionValue.get()));
    }

    public void hydrateRow(HubDbTableRow row) {
        // Builds an id map of the columns on each call; duplicate column ids throw
        // IllegalStateException here.
        Map<Integer, Column> columns = this.getAssignedById();

        for (Map.Entry<Integer, Column>entry : columns.entrySet()) {
            int rowId = entry.getKey();
            Optional<Variant> rowValue = row.getValue(rowId);
            // Absent or null values are left as they are; only values that hydrateSelectValue
            // resolves are replaced.
            if (rowValue.isPresent() && !rowValue.get().isNull()) {
                this.hydrateSelectValue(rowId, rowValue.get()).ifPresent(x ->
                        row.putValue(rowId, x));
            }
        }
    }

    /**
     * The reverse of hydrateSelectValue: a MAP-typed Variant whose complex value is exactly an
     * Option (a subclass does not match) becomes a Variant of the option id, and anything else
     * yields empty.
     */
    public static Optional<Variant> extractOptionId(Variant value) {
        if (value == null || value.isNull()) {
            return Optional.empty();
        }
         if (value.getType() != Variant.Type.MAP) {
            return Optional.empty();
        }
        if (value.getComplexValue().getClass() == Option.class) {
            return Optional.of(new Variant(((Option)value.getComplexValue()).getId()));
        }
        return Optional.empty();
    }

    public static void replaceOptionsWithIds(HubDbTableRow row) {
        // Putting a new value for a key already in the HashMap while iterating its entry set is
        // not a structural change, so the loop does not throw ConcurrentModificationException.
        for (Map.Entry<Integer, Variant>entry : row.getValueSet()) {
            if (entry.getValue() == null || entry.getValue().isNull()) {
                continue;
            }
            Optional<Variant> extracted = extractOptionId(entry.getValue());
            if (extracted.isPresent()) {
                row.putValue(entry.getKey(), extracted.get());
            }
        }
    }

    /**
     * Delegates to setColumnCount and returns this table.
     */
    @Override
    @JsonIgnore
    public Object setAssignedCount(int count) {
        return setColumnCount(count);
    }
}
