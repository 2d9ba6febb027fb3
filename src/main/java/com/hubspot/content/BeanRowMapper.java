/*
 * Maps each JDBC result row to a new instance of a bean class by matching column labels to bean
 * properties. The constructor indexes the class's property descriptors by lowercased name once.
 * map then creates an instance, converts each column label from lower underscore to lower camel
 * and lowercases it, and looks up the matching property. It reads the column with a getter chosen
 * by the property type and calls the setter. Columns with no matching property are ignored, and
 * every failure to create or set is rethrown as IllegalArgumentException.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.CaseFormat;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Bean mapper that parses input as Lower Underscore and converts to lower camel actual class properties
 */
public class BeanRowMapper<T> implements ResultSetMapper<T> {
  
  private final Class<T> type;
  /**
   * Keyed by the lowercased property name, so lookup ignores case; two names differing only in
   * case leave whichever descriptor was put last.
   */
  private final Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
  
  /**
   * Create a bean mapper for the specified type
   * @param type the type to map instances to
   */
  public BeanRowMapper(Class<T> type) {
    this.type = type;

    try {
      for (PropertyDescriptor prop : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
        properties.put(prop.getName().toLowerCase(), prop);
      }
    }
    catch (IntrospectionException e) {
      // Introspection failures surface at construction, before any row is mapped.
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public T map(int row, ResultSet rs, StatementContext ctx) throws SQLException {
    T bean;
    
    try {
      // Needs an accessible no-argument constructor; each row gets a fresh instance.
      bean = type.newInstance();
    } catch (Exception e) {
      throw new IllegalArgumentException(String.format("A bean, %s, was mapped " +
                                         "which was not instantiable", type.getName()), e);
    }
    
    ResultSetMetaData metadata = rs.getMetaData();

    for (int i = 1; i <= metadata.getColumnCount(); ++i) {
      String name = metadata.getColumnLabel(i);
      // Example: label "created_at" becomes "createdAt", then "createdat", which matches a
      // property named createdAt.
      name = CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name).toLowerCase();
      PropertyDescriptor descriptor = properties.get(name);
      if (descriptor != null) {
        Object value;
        Class<?> paramType = descriptor.getPropertyType();
        // Branches are tried in order; a property whose type matches none is read with getObject
        // and passed to the setter as is.
        if (paramType.isAssignableFrom(Boolean.class) || paramType.isAssignableFrom(boolean.class)) {
          value = rs.getBoolean(i);
        }
        else if (paramType.isAssignableFrom(Byte.class) || paramType.isAssignableFrom(byte.class)) {
          value = rs.getByte(i);
        }
        else if (paramType.isAssignableFrom(Short.class) || paramType.isAssignableFrom(short.class)) {
          value = rs.getShort(i);
        }
        else if (paramType.isAssignableFrom(Integer.class) || paramType.isAssignableFrom(int.class)) {
          value = rs.getInt(i);
        }
        else if (paramType.isAssignableFrom(Long.class) || paramType.isAssignableFrom(long.class)) {
          value = rs.getLong(i);
        }
        else if (paramType.isAssignableFrom(Float.class) || paramType.isAssignableFrom(float.class)) {
          value = rs.getFloat(i);
        }
        else if (paramType.isAssignableFrom(Double.class) || paramType.isAssignableFrom(double.class)) {
          value = rs.getDouble(i);
        }
        else if (paramType.isAssignableFrom(BigDecimal.class)) {
          value = rs.getBigDecimal(i);
        }
        else if (paramType.isAssignableFrom(Timestamp.class)) {
          value = rs.getTimestamp(i);
        }
        else if (paramType.isAssignableFrom(Time.class)) {
          value = rs.getTime(i);
        }
        else if (paramType.isAssignableFrom(Date.class)) {
          value = rs.getDate(i);
        }
        else if (paramType.isAssignableFrom(String.class)) {
          value = rs.getString(i);
        }
        else {
          value = rs.getObject(i);
        }
        // JDBC getters return 0 or false for SQL NULL; wrapper and reference properties get null
        // instead, while primitive properties keep that default because a primitive setter cannot
        // take null.
        if (rs.wasNull() && !paramType.isPrimitive()) {
          value = null;
        }
        
        try {
          // A property without a setter has a null write method, so this call throws
          // NullPointerException, which is handled below.
          descriptor.getWriteMethod().invoke(bean, value);
        }
        catch (IllegalAccessException e) {
          throw new IllegalArgumentException(
            String.format("Unable to access setter for property, %s", name), e);
        }
        catch (InvocationTargetException e) {
          throw new IllegalArgumentException(
            String.format("Invocation target exception trying to invoker" +
                          " setter for the %s property", name), e);
        }
        catch (NullPointerException e) {
          throw new IllegalArgumentException(
            String.format("No appropriate method to write value %s ", String.valueOf(value)), e);
        }
      }
    }
    
    return bean;
  }
}
