/*
 * Estimates the byte size of a JDBC ResultSet as a Function. It reads the MySQL driver's internal
 * byte count and reaches it through Hikari pool proxies by reflection. The proxy class and its
 * delegate field are resolved once in a static block, and anything that is neither a MySQL result
 * set nor a known proxy yields 0.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.mysql.jdbc.ResultSetInternalMethods;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultSetSizeFunction implements Function<ResultSet, Integer> {
  private static final Logger LOGGER = LoggerFactory.getLogger(ResultSetSizeFunction.class);

  private static final ImmutableSet<String> proxyClassNames = ImmutableSet.of(
      "com.zaxxer.hikari.proxy.ResultSetProxy",
      "com.zaxxer.hikari.pool.ProxyResultSet"
  );
  private static final String delegateFieldName = "delegate";

  private static final Class<?> proxyClass;
  private static final Field delegateField;

  static {
    Class<?> clazz = null;
    Field field = null;
    Exception lastError = null;
    // Names are tried in ImmutableSet insertion order, and the loop stops at the first class whose
    // delegate field is found and made accessible.
    for (String proxyClassName : proxyClassNames) {
      try {
        clazz = Class.forName(proxyClassName);
        field = clazz.getDeclaredField(delegateFieldName);
        field.setAccessible(true);
        break;
      } catch (Exception e) {
        lastError = e;
      }
    }

    // A failed lookup is only logged, so sizeOf falls back to 0 instead of class loading failing.
    if (field == null) {
      LOGGER.error("Could not find Hikari delegate field: ResultSetProxy.delegate! Will not extimate the size for Hikari", lastError);
    }

    proxyClass = clazz;
    delegateField = field;
  }

  @Override
  public Integer apply(ResultSet input) {
    return size(input);
  }

  public Integer size(ResultSet input) {
    try {
      return sizeOf(input);
    } catch (Exception e) {
      // Reflection and driver exceptions are rethrown unchecked so the method fits Function.apply.
      throw new RuntimeException("Could not get size for resultset", e);
    }
  }

  private int sizeOf(ResultSet input) throws Exception {
    if (input instanceof ResultSetInternalMethods) {
      // relies on MySQL driver internals
      return ((ResultSetInternalMethods) input).getBytesSize();
    }

    // resultset likely to be proxied with Hikari
    // do the best we can at estimating the size, and otherwise say 0.
    if (proxyClass != null && proxyClass.isInstance(input)) {
      return sizeOfDelegate(input);
    } else {
      return 0;
    }
  }

  private int sizeOfDelegate(ResultSet input) throws Exception {
    if (delegateField != null) {
      // Recursing lets a proxy wrapping another proxy be unwrapped until a MySQL result set or an
      // unknown type is reached.
      return sizeOf((ResultSet) delegateField.get(input));
    } else {
      return 0;
    }
  }
}
