/*
 * Holds one row of a HubDB table: an id, a path, a creation time and a map of values keyed by
 * column id. A static initializer uses reflection to find getter and setter methods tagged as
 * builtin columns. It indexes them by name, by lowercase name and by physical column. Lookups by
 * column name check the builtins first and only then ask the attached HubDbTable for a user column
 * id. Rows are compared by id alone.
 */
package com.hubspot.content.model.hubdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.Entity;
import com.hubspot.content.ByteUtils;
import com.hubspot.content.model.hubdb.columns.BuiltinColumnGetter;
import com.hubspot.content.model.hubdb.columns.BuiltinColumnInfo;
import com.hubspot.content.model.hubdb.columns.BuiltinColumnSetter;
import com.hubspot.content.model.hubdb.types.ComplexType;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Variant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubDbTableRow implements Entity {
    private static final Logger LOG = LoggerFactory.getLogger(HubDbTableRow.class);
    private static final Map<String, BuiltinColumnInfo> builtinColumnsByName;
    private static final Map<String, BuiltinColumnInfo> builtinColumnsByLowercaseName;
    private static final TreeMap<String, BuiltinColumnInfo> builtinColumnsByPhysicalColumn;

    // Pairs annotated getters with their setters to describe the builtin columns
    static {
        // getMethods is used, so only public methods, inherited ones included, are scanned.
        ImmutableMap.Builder<String, BuiltinColumnInfo> builder = ImmutableMap.builder();

        Class<HubDbTableRow> clazz = HubDbTableRow.class;
        List<Method> getters = new ArrayList<>();
        Map<String, Method> setters = new HashMap<>();

        for (Method method : clazz.getMethods()) {
            BuiltinColumnGetter getter = method.getAnnotation(BuiltinColumnGetter.class);
            if (getter != null) {
                getters.add(method);
            }
            BuiltinColumnSetter setter = method.getAnnotation(BuiltinColumnSetter.class);
            if (setter != null) {
                // Setters are keyed by column name; if two setters share a name, the one found
                // later replaces the earlier.
                setters.put(setter.value(), method);
            }
        }

        for (Method getter : getters) {
            BuiltinColumnGetter name = getter.getAnnotation(BuiltinColumnGetter.class);
            Method setter = setters.get(name.value());
            // A getter with no matching setter is logged and left out of every map.
            if (setter == null) {
                LOG.error("No setter method found for HubDbTableRow column {}, ignoring", name.value());
                continue;
            }
            BuiltinColumnInfo columnInfo = new BuiltinColumnInfo(name.value(), name.physicalColumn(), getter, setter, name.columnType());
            builder.put(name.value(), columnInfo);
        }

        // ImmutableMap.Builder.build throws IllegalArgumentException on duplicate names, which
        // would fail class initialization.
        builtinColumnsByName = builder.build();

        // Builtin names that differ only in case would make toMap throw IllegalStateException.
        builtinColumnsByLowercaseName = builtinColumnsByName.entrySet()
                .stream()
                .collect(Collectors.toMap((x) -> x.getKey().toLowerCase(), Map.Entry::getValue));

        // Sorted by physical column, so getBuiltinColumns lists the columns declared here as hs_id
        // (A), hs_path (B), hs_created_at (C).
        builtinColumnsByPhysicalColumn = new TreeMap<>(builtinColumnsByName.values()
                .stream()
                .collect(Collectors.toMap(BuiltinColumnInfo::getPhysicalColumn, Function.identity())));
    }

    /**
     * Case-insensitive: 'HS_ID' finds hs_id. A null name throws NullPointerException.
     */
    public static Optional<BuiltinColumnInfo> findBuiltinColumn(String columnName) {
        return Optional.ofNullable(builtinColumnsByLowercaseName.get(columnName.toLowerCase()));
    }

    private long id;
    private String path;

    private long createdAt;
    /**
     * Needed only by get(String); it is not part of equality or toString.
     */
    private HubDbTable table;

    /**
     * Keyed by column id; only validate rejects keys below 1.
     */
    private Map<Integer, Variant> values = new HashMap<>();

    @JsonIgnore
    public HubDbTableRow setTable(HubDbTable table) {
        this.table = table;
        return this;
    }

    @BuiltinColumnGetter(value = "hs_id", physicalColumn = "A", columnType = Type.NUMBER)
    public long getId() {
        return this.id;
    }

    @BuiltinColumnSetter("hs_id")
    public HubDbTableRow setId(long id) {
        this.id = id;
        return this;
    }

    @JsonProperty("path")
    @BuiltinColumnGetter(value = "hs_path", physicalColumn = "B", columnType = Type.TEXT)
    public String getPath() {
        return this.path;
    }

    /**
     * A null array leaves path unchanged.
     */
    @JsonIgnore
    public HubDbTableRow setPathFromBytes(byte[] bytes) {
        if (bytes != null) {
            this.path = ByteUtils.toString(bytes);
        }
        return this;
    }

    @JsonSetter
    @BuiltinColumnSetter("hs_path")
    public HubDbTableRow setPath(String path) {
        this.path = path;
        return this;
    }

    @BuiltinColumnGetter(value = "hs_created_at", physicalColumn = "C", columnType = Type.DATETIME)
    public long getCreatedAt() {
        return this.createdAt;
    }

    @BuiltinColumnSetter("hs_created_at")
    public HubDbTableRow setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    /**
     * Counts every registered builtin whether or not its field is set, plus the stored values:
     * three builtins and two values give 5.
     */
    @JsonIgnore
    public int size() {
        return builtinColumnsByName.size() + values.size();
    }

    @JsonIgnore
    public int getValueCount() {
        return values.size();
    }

    /**
     * A live view of the map, so removing through it changes the row.
     */
    @JsonIgnore
    public Set<Map.Entry<Integer, Variant>> getValueSet() {
        return values.entrySet();
    }

    /**
     * Unwraps each Variant for JSON. A null Variant, or a Variant whose value is null, makes
     * Collectors.toMap throw NullPointerException.
     */
    @JsonProperty("values")
    public Map<Integer, Object> getValueMap() {
        return this.values
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getValue()));
    }

    /**
     * A null map is ignored and the current values are kept. Otherwise the map is replaced by a
     * new HashMap filled through putValue, so later changes to the argument do not reach the row.
     */
    @JsonProperty("values")
    public HubDbTableRow setValues(Map<Integer, Variant> values) {
        if (values == null) {
            return this;
        }
        this.values = new HashMap<>();
        values.entrySet().forEach(entry -> this.putValue(entry.getKey(), entry.getValue()));
        return this;
    }

    @Override
    public String toString() {
        // createdAt is left out when 0 and path when null.
        return "{" +
                "id=" + id +
                (createdAt == 0 ? "" : ", createdAt=" + createdAt) +
                (path == null ? "" : ", path='" + path + '\'') +
                this.values.entrySet().stream()
                .map(entry -> ", " + entry.getKey() + "='" + entry.getValue() + '\'')
                        .collect(Collectors.joining()) +
                '}';
   }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HubDbTableRow tableRow = (HubDbTableRow) o;
        // Only id counts: rows of different tables that share an id are equal.
        return Objects.equals(this.id, tableRow.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public HubDbTableRow putValue(int id, Variant value) {
        this.values.put(id, value);
        return this;
    }

    public HubDbTableRow putComplexValue(int id, ComplexType value) {
        this.values.put(id, new Variant(value));
        return this;
    }

    public HubDbTableRow putStringValue(int id, String value) {
        this.values.put(id, new Variant(value));
        return this;
    }

    public HubDbTableRow putLongValue(int id, long value) {
        this.values.put(id, new Variant(value));
        return this;
    }

    public HubDbTableRow putFloatValue(int id, float value) {
        this.values.put(id, new Variant(value));
        return this;
    }

    /**
     * Returns null when no Variant is stored for the id; otherwise it returns the Variant's
     * unwrapped value.
     */
    public Object get(int id) {
        Variant val = values.get(id);
        if (val == null) {
            return null;
        }

        return val.getValue();
    }

    public Object get(String columnName) {
        // Name lookups need the table to map names to ids, so setTable must be called first.
        if (table == null) {
            throw new IllegalStateException(String.format("Table not set for row %s!", id));
        }
        return lookupValue(columnName, table, this);
    }

    public Optional<Variant> getValue(int id) {
        return Optional.ofNullable(values.get(id));
    }

    public void validate() {
        for (Map.Entry<Integer, Variant> entry : values.entrySet()) {
            // HubDbTable.checkConsistency hands out ids from ++columnCount, so the first id is 1.
            if (entry.getKey() <= 0) {
                throw new IllegalArgumentException("column ids start at 1");
            }
        }
    }

    @Override
    public String getTableName() {
        return "cos-data-table-data";
    }

    public static List<BuiltinColumnInfo> getBuiltinColumns() {
        return new ArrayList<>(builtinColumnsByPhysicalColumn.values());
    }

    /**
     * Uses the same lookup order as lookupValue, but for a user column it returns the Variant
     * itself, cast to Comparable, rather than its unwrapped value. Unknown names and missing
     * values give null.
     */
    @Nullable
    public static Comparable lookupComparableValue(String columnName, HubDbTable table, HubDbTableRow row) {
        Optional<BuiltinColumnInfo> columnInfo = findBuiltinColumn(columnName);
        if (columnInfo.isPresent()) {
            return (Comparable) columnInfo.get().getValue(row);
        }

        Optional<Integer> id = table.findAssignedIdByName(columnName);
        if (id.isPresent()) {
            return (Comparable) row.getValue(id.get()).orElse(null);
        }

        return null;
    }

    /**
     * Builtin names come first, so a user column named 'hs_path', in any case, is never reached
     * here.
     */
    @Nullable
    public static Object lookupValue(String columnName, HubDbTable table, HubDbTableRow row) {
        Optional<BuiltinColumnInfo> columnInfo = findBuiltinColumn(columnName);
        if (columnInfo.isPresent()) {
            return columnInfo.get().getValue(row);
        }

        // Reached only for names that are not builtins; the table matches them ignoring case.
        Optional<Integer> id = table.findAssignedIdByName(columnName);
        if (id.isPresent()) {
            Optional<Variant> variant = row.getValue(id.get());
            if (variant.isPresent()) {
                return variant.get().getValue();
            }
        }

        return null;
    }

    /**
     * An exact, case-sensitive match on the physical column: 'A' matches but 'a' does not.
     */
    public static Optional<BuiltinColumnInfo> findBuiltinColumnByPhysicalColumn(String physicalColumn) {
        return Optional.ofNullable(builtinColumnsByPhysicalColumn.get(physicalColumn));
    }
}
