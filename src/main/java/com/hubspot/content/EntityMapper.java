package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Enums;
import com.google.common.base.Strings;
import com.google.common.primitives.Primitives;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads the current row of a result set into a model of the given class. Columns are matched to
 * the model's bean properties by name, ignoring case and underscores (portal_id and PORTALID both
 * fill portalId), the same names BaseDao writes through BeanUtils.toMap; a flag also takes the
 * column of its "is" name (is_read_only fills readOnly) where no property has that name. A column
 * of another table of a join is left out where the model's own table gives the row a column of the
 * same label, and read otherwise. Values that BeanUtils.toMap wrote as JSON text are parsed back
 * for properties that are not plain values; the row is then bound through the JSON mapper, so the
 * model's own Jackson setters apply.
 */
public class EntityMapper<T> {
  private final Class<T> type;
  private final String table;
  private final Map<String, BeanPropertyDefinition> propertiesByKey = new HashMap<>();
  private final Map<String, BeanPropertyDefinition> propertiesByColumn = new HashMap<>();

  public EntityMapper(Class<T> type, String table) {
    this.type = type;
    this.table = table;
    for (BeanPropertyDefinition property : BeanUtils.getPropertyMap(type).values()) {
      // Read-only properties (a getter alone) get no column value.
      if (property.couldDeserialize()) {
        propertiesByKey.put(key(property.getName()), property);
        // A column named as BaseDao names the property fills that property first, so two
        // properties of one key (widgetContainers, widgetcontainers) each get their own column.
        propertiesByColumn.put(AnnotationUtil.namingStrategyName(property.getName(), type), property);
        // A flag's JavaBeans "is" name, unless a property has that name (its put wins in either
        // order): ExtensionResource's is_read_only column fills readOnly.
        if (Primitives.wrap(BeanUtils.rawType(property)) == Boolean.class) {
          propertiesByKey.putIfAbsent("is" + key(property.getName()), property);
        }
      }
    }
  }

  public T map(ResultSet rs) throws SQLException {
    ResultSetMetaData metadata = rs.getMetaData();
    Map<String, Object> values = new LinkedHashMap<>();
    Set<String> ownLabels = new HashSet<>();
    // JDBC columns are 1-based.
    for (int i = 1; i <= metadata.getColumnCount(); i++) {
      if (metadata.getTableName(i).equalsIgnoreCase(table)) {
        ownLabels.add(metadata.getColumnLabel(i).toLowerCase(Locale.ROOT));
      }
    }
    for (int i = 1; i <= metadata.getColumnCount(); i++) {
      String columnTable = metadata.getTableName(i);
      // A joined table's column of a label the model's table gives the row (a status's
      // ssl_request_id beside a domain's) can't overwrite the model's; any other is read
      // (placement_guid, state AS most_recent_state).
      if (!Strings.isNullOrEmpty(columnTable) && !columnTable.equalsIgnoreCase(table)
          && ownLabels.contains(metadata.getColumnLabel(i).toLowerCase(Locale.ROOT))) {
        continue;
      }
      // A column selected under an alias (json_body as body) is also found by its own name.
      BeanPropertyDefinition property = propertiesByColumn.getOrDefault(metadata.getColumnLabel(i),
          propertiesByKey.getOrDefault(key(metadata.getColumnLabel(i)), propertiesByKey.get(key(metadata.getColumnName(i)))));
      if (property == null || values.containsKey(property.getName())) {
        continue;
      }
      Object value = readValue(rs.getObject(i), property);
      // A NULL column leaves the property as the model's constructor made it, so a setter is
      // never handed null (BlogAuthor.setFullName, Email.setJsonbody can't take it).
      if (value != null) {
        values.put(property.getName(), value);
      }
    }
    return JsonUtils.getMapper().convertValue(values, type);
  }

  private static Object readValue(Object value, BeanPropertyDefinition property) throws SQLException {
    if (value == null) {
      return null;
    }
    if (value instanceof Clob) {
      Clob clob = (Clob) value;
      value = clob.getSubString(1, (int) clob.length());
    } else if (value instanceof byte[] && CharSequence.class.isAssignableFrom(BeanUtils.rawType(property))) {
      value = new String((byte[]) value, StandardCharsets.UTF_8);
    } else if (value instanceof Date) {
      // Dates and timestamps are handed on as epoch millis, which the models keep as longs.
      value = ((Date) value).getTime();
    }
    Class<?> rawType = BeanUtils.rawType(property);
    if (value instanceof String && rawType.isEnum()) {
      // An enum column holds the constant's JSON value (@JsonValue), as BaseDao and BindParam write
      // it, or its name, as BindEnum writes it.
      com.google.common.base.Optional<?> named = Enums.getIfPresent((Class) rawType, (String) value);
      return named.isPresent() ? named.get() : JsonUtils.getMapper().convertValue(value, rawType);
    }
    if (value instanceof String && Primitives.wrap(rawType) == Boolean.class) {
      // A flag kept as text ("0"/"1", "true"/"false").
      return "1".equals(value) || Boolean.parseBoolean((String) value);
    }
    if (value instanceof String && !isPlain(rawType)) {
      try {
        return JsonUtils.getMapper().readTree((String) value);
      } catch (IOException e) {
        // Not JSON text: the mapper gets the string as it is.
        return value;
      }
    }
    return value;
  }

  private static boolean isPlain(Class<?> rawType) {
    Class<?> wrapped = Primitives.wrap(rawType);
    return CharSequence.class.isAssignableFrom(wrapped)
        || Number.class.isAssignableFrom(wrapped)
        || Boolean.class == wrapped
        || Character.class == wrapped
        || wrapped.isEnum()
        || Date.class.isAssignableFrom(wrapped);
  }

  private static String key(String name) {
    return name.replace("_", "").toLowerCase(Locale.ROOT);
  }
}
