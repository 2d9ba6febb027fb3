/*
 * Enumerates the column types and converts cell values between text, the stored Variant form and
 * display text. Each type carries the Variant kind it is stored as and, for IMAGE and LOCATION,
 * the ComplexType class it deserializes to. parseColumnValue reads user-entered text, resolving
 * select names to option ids and reading dates with a natural-language parser. parseTypedValue
 * reads already-stored text, and formatValue turns a stored Variant back into display text.
 */
package com.hubspot.content.model.hubdb.types;

import com.google.common.primitives.Ints;
import com.hubspot.content.Json;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.hubdb.columns.Column;
import com.hubspot.content.model.utils.Variant;
import com.joestelmach.natty.DateGroup;
import com.joestelmach.natty.Parser;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

public enum Type {
    TEXT(Variant.Type.STRING),
    NUMBER(Variant.Type.NUMERIC),
    URL(Variant.Type.STRING),
    IMAGE(Variant.Type.MAP, Image.class),
    SELECT(Variant.Type.NUMERIC),
    BOOLEAN(Variant.Type.NUMERIC),
    LOCATION(Variant.Type.MAP, Location.class),
    DATE(Variant.Type.NUMERIC),
    DATETIME(Variant.Type.NUMERIC),
    CURRENCY(Variant.Type.NUMERIC),
    RICHTEXT(Variant.Type.STRING);

    private Variant.Type variantType;
    private Class<? extends ComplexType> typeClass;

    Type(Variant.Type variantType) {
        this.variantType = variantType;
    }

    Type(Variant.Type variantType, Class<? extends ComplexType> typeClass) {
        this(variantType);
        this.typeClass = typeClass;
    }

    public Variant.Type getVariantType() {
        return variantType;
    }

    public Class<? extends ComplexType> getTypeClass() {
        return typeClass;
    }

    public static Object formatValue(Type type, Variant variant, Optional<Column> column) {
        // Null values give an empty string whatever the type, before the switch reads any long
        // value.
        if (variant.getValue() == null) return "";
        switch (type) {
            case BOOLEAN:
                // Only the value 1 prints as true; 0 or any other number prints as false.
                return variant.getLongValue().longValue() == 1L ? "true" : "false";
            case SELECT:
                // Without a column the option id cannot be looked up, so a select value formats as
                // empty.
                if (!column.isPresent()) return "";
                if (variant.getType() == Variant.Type.MAP) {
                    return ((Option) variant.getComplexValue()).getName();
                } else {
                    Optional<Option> option = column.get().getAssignedById(variant.getLongValue().intValue());
                    return option.isPresent() ? option.get().getName() : "";
                }
            case DATE:
                // Epoch milliseconds are formatted in UTC, so the shown day does not depend on the
                // server's time zone.
                return ZonedDateTime.ofInstant(Instant.ofEpochMilli(variant.getLongValue().longValue()), ZoneId.of("UTC")).format(DATE_FORMAT);
            case DATETIME:
                return ZonedDateTime.ofInstant(Instant.ofEpochMilli(variant.getLongValue().longValue()), ZoneId.of("UTC")).format(DATETIME_FORMAT);
            default:
                return variant.exportValue();
        }
    }

    public static Variant parseBoolean(String value) {
        // Explicit true and false strings are checked first. Anything else falls back to general
        // truthiness, giving 1 or 0.
        if (Truthiness.TRUE_STR.test(value)) return new Variant(1L);
        if (Truthiness.FALSE_STR.test(value)) return new Variant(0L);
        return new Variant(Truthiness.truthy(value) ? 1L : 0L);
    }

    private static Variant parseNumber(String value) {
        // A dot picks double, otherwise long: "3.5" gives 3.5 and "12" gives 12. "1e3" has no dot
        // and makes Long.parseLong throw NumberFormatException.
        if (value.contains(".")) {
            return new Variant(Double.parseDouble(value));
        } else {
            return new Variant(Long.parseLong(value));
        }
    }

    public static Variant parseColumnValue(Column column, String value) {
        // Null and empty input both mean an empty cell.
        if (value == null || value.isEmpty()) {
            return Variant.nullVariant();
        }
        switch (column.getColumnType()) {
            case BOOLEAN:
                return parseBoolean(value);
            case SELECT:
                // Select text is matched by exact option name, then ignoring case, then as a
                // numeric id that must exist. With option Red at id 2, "red" and "2" both give 2,
                // and "9" gives an empty cell.
                Optional<Option> option = column.findAssignedByName(value);
                if (option.isPresent()) {
                    return new Variant(option.get().getId());
                }
                option = column.findAssignedByNameIgnoreCase(value);
                if (option.isPresent()) {
                    return new Variant(option.get().getId());
                }
                Integer id = Ints.tryParse(value);
                if (id != null && column.getAssignedById(id).isPresent()) {
                    return new Variant(id.intValue());
                }
                return Variant.nullVariant();
            case DATE: {
                List<DateGroup> groups = dateParser.parse(value);
                DateGroup group = groups.isEmpty() ? null : groups.get(0);
                if (group == null || group.getDates().isEmpty()) {
                    return Variant.nullVariant();
                }
                // Takes the first date of the first match, reads it in UTC and cuts it to the
                // start of the day. A parse at 90000000 ms (one day plus one hour) stores
                // 86400000.
                LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(group.getDates().get(0).getTime()), ZoneId.of("UTC")).truncatedTo(ChronoUnit.DAYS);
                return new Variant(localDateTime.toEpochSecond(ZoneOffset.UTC) * 1000);
            }
            case DATETIME: {
                List<DateGroup> groups = dateParser.parse(value);
                DateGroup group = groups.isEmpty() ? null : groups.get(0);
                if (group == null || group.getDates().isEmpty()) {
                    return Variant.nullVariant();
                }
                LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(group.getDates().get(0).getTime()), ZoneId.of("UTC"));
                // Going through whole seconds drops milliseconds, so a parsed time of 1500 ms is
                // stored as 1000.
                return new Variant(localDateTime.toEpochSecond(ZoneOffset.UTC) * 1000);
            }
            case NUMBER:
            case CURRENCY:
                return parseNumber(value);
            case IMAGE:
                return new Variant(new Image(value));
            case LOCATION:
                Optional<Location> parsed = Location.parse(value);
                // Text that is not a coordinate pair throws IllegalArgumentException instead of
                // giving an empty cell.
                return new Variant(parsed.orElseThrow(IllegalArgumentException::new));
            case TEXT:
            case URL:
            case RICHTEXT:
            default:
                return new Variant(value);
        }
    }

    /**
     * Reads values in their stored text form. Only null means empty, select values are numeric
     * option ids, and dates are epoch milliseconds. Images and locations are JSON bound to the
     * type's class.
     */
    public static Variant parseTypedValue(Type columnType, String value) throws IOException {
        if (value == null) {
            return Variant.nullVariant();
        }
        switch (columnType) {
            case BOOLEAN:
                return parseBoolean(value);
            case NUMBER:
            case CURRENCY:
            case SELECT:
                return parseNumber(value);
            case DATE:
            case DATETIME:
                return new Variant(Long.parseLong(value));
            case IMAGE:
            case LOCATION:
                return new Variant(Json.mapper.readValue(value, columnType.getTypeClass()));
            case TEXT:
            case URL:
            case RICHTEXT:
            default:
                return new Variant(value);
        }
    }


    /**
     * Relative and natural-language dates are resolved in UTC.
     */
    private static Parser dateParser = new Parser(TimeZone.getTimeZone("UTC"));
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATETIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
}
