/*
 * Describes one built-in column of a table row and moves its value in and out of a HubDbTableRow
 * by calling the annotated getter and setter through reflection. setValue turns stored bytes into
 * a long or a string, chosen by the getter's return type, before calling the setter. getValue
 * reads the raw value, and getFormattedValue renders it through Type.formatValue. Reflective
 * access failures are logged, not thrown.
 */
package com.hubspot.content.model.hubdb.columns;

import com.hubspot.content.ByteUtils;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.model.hubdb.types.Type;
import com.hubspot.content.model.utils.Variant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuiltinColumnInfo {
    private static final Logger LOG = LoggerFactory.getLogger(BuiltinColumnInfo.class);
    public static final String hsPrefix = "hs_";
    private String name;
    private String physicalColumn;
    private Method getter;
    private Method setter;
    private Type columnType;

    public BuiltinColumnInfo(String name, String physicalColumn, Method getter, Method setter, Type columnType) {
        this.name = name;
        this.physicalColumn = physicalColumn;
        this.getter = getter;
        this.setter = setter;
        this.columnType = columnType;
    }

    /**
     * Example: name "id" gives "hs_id", and a name that already has the prefix, such as "hs_id",
     * is returned as is. Column.validate rejects user column names starting with "hs_", so the two
     * never clash.
     */
    public String getPrefixedName() {
        return getName().startsWith(hsPrefix) ? getName() : hsPrefix + getName();
    }

    public String getName() {
        return this.name;
    }

    public String getPhysicalColumn() {
        return this.physicalColumn;
    }

    public Class<?> getReturnType() {
        return getter.getReturnType();
    }

    public Type getColumnType() {
        return columnType;
    }

    public byte[] getColumnNameBytes() {
        // String.getBytes uses the platform default charset.
        return physicalColumn.getBytes();
    }

    public Object getValue(HubDbTableRow row) {
        try {
            // The getter takes no arguments. On a reflective failure the error is logged and null
            // is returned below, which getFormattedValue then renders as an empty string.
            return getter.invoke(row);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LOG.error("Could not get value of {} from {}", name, row);
        }
        return null;
    }

    public void setValue(HubDbTableRow row, byte[] value) {
        try {
            Object setPopulateVal = convertBytes(value);
            setter.invoke(row, setPopulateVal);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LOG.error("Could not set value of {} from {}", name, row);
        }
    }

    /**
     * The setter's parameter must accept what this returns: a Long when the getter returns long or
     * Long, and a String for any other return type.
     */
    private Object convertBytes(byte[] value) {
        if (getReturnType().equals(long.class) || getReturnType().equals(Long.class)) {
            return ByteUtils.toLong(value);
        } else {
            return ByteUtils.toString(value);
        }
    }

    public Object getFormattedValue(HubDbTableRow row) {
        // No column is passed, so a built-in column of type SELECT always formats as an empty
        // string.
        return Type.formatValue(columnType, Variant.fromObject(getValue(row)), Optional.empty());
    }
}
