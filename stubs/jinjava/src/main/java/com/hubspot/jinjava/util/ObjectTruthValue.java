// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/** Python-like truth: null, false, 0, "" and empty collections, maps and arrays are false. */
public final class ObjectTruthValue {
  private ObjectTruthValue() {
  }

  public static boolean evaluate(Object o) {
    if (o == null) {
      return false;
    } else if (o instanceof Boolean) {
      return (Boolean) o;
    } else if (o instanceof Number) {
      return ((Number) o).doubleValue() != 0;
    } else if (o instanceof CharSequence) {
      return ((CharSequence) o).length() > 0;
    } else if (o instanceof Collection) {
      return !((Collection<?>) o).isEmpty();
    } else if (o instanceof Map) {
      return !((Map<?, ?>) o).isEmpty();
    } else if (o.getClass().isArray()) {
      return Array.getLength(o) > 0;
    }
    return true;
  }
}
