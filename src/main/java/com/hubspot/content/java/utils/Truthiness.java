/*
 * Decides truth the way templates do: truthy checks the value's type in a fixed order, the varargs
 * truthy runs caller predicates only after that base test passes, and truthyOr picks a value by
 * the same rule. The *_STR predicates compare a value's trimmed toString with one word, ignoring
 * case.
 */
package com.hubspot.content.java.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Template-style truth tests: null, false, zero, empty strings, empty collections, empty maps,
 * empty arrays and absent optionals are falsy; everything else is truthy.
 */
public final class Truthiness {
  public static final Predicate<Object> TRUE_STR = value -> value != null && "true".equalsIgnoreCase(value.toString().trim());
  public static final Predicate<Object> FALSE_STR = value -> value != null && "false".equalsIgnoreCase(value.toString().trim());
  public static final Predicate<Object> NONE_STR = value -> value != null && "none".equalsIgnoreCase(value.toString().trim());
  public static final Predicate<Object> NULL_STR = value -> value != null && "null".equalsIgnoreCase(value.toString().trim());
  /**
   * negate() turns null into a pass, so NOT_TRUE_STR.test(null) is true.
   */
  public static final Predicate<Object> NOT_TRUE_STR = TRUE_STR.negate();
  public static final Predicate<Object> NOT_FALSE_STR = FALSE_STR.negate();
  public static final Predicate<Object> NOT_NONE_STR = NONE_STR.negate();
  public static final Predicate<Object> NOT_NULL_STR = NULL_STR.negate();

  private Truthiness() {
  }

  public static boolean truthy(Object value) {
    if (value == null) {
      return false;
    }
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof Number) {
      // Compared as a double, so 0, 0L, 0.0 and -0.0 are falsy, while NaN is not equal to 0 and
      // counts as truthy.
      return ((Number) value).doubleValue() != 0;
    }
    if (value instanceof CharSequence) {
      // Only the length counts, so a string of spaces is truthy, unlike in the trimmed checks of
      // the predicates.
      return ((CharSequence) value).length() > 0;
    }
    if (value instanceof Collection) {
      return !((Collection<?>) value).isEmpty();
    }
    if (value instanceof Map) {
      return !((Map<?, ?>) value).isEmpty();
    }
    if (value instanceof java.util.Optional) {
      // An optional takes the truth of its content: Optional.of(0) is falsy, and an empty one is
      // falsy through null.
      return truthy(((java.util.Optional<?>) value).orElse(null));
    }
    if (value instanceof com.google.common.base.Optional) {
      return truthy(((com.google.common.base.Optional<?>) value).orNull());
    }
    if (value.getClass().isArray()) {
      return Array.getLength(value) > 0;
    }
    return true;
  }

  /**
   * Truthy, and every condition holds for the value.
   */
  @SafeVarargs
  public static boolean truthy(Object value, Predicate<Object>... conditions) {
    if (!truthy(value)) {
      return false;
    }
    for (Predicate<Object> condition : conditions) {
      if (!condition.test(value)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Like a template's {@code a or b}: the first truthy value, else the last one.
   */
  @SafeVarargs
  public static <T> T truthyOr(T... values) {
    if (values == null || values.length == 0) {
      return null;
    }
    for (T value : values) {
      if (truthy(value)) {
        return value;
      }
    }
    // When no value is truthy, the last one is returned: truthyOr(0, "", null) gives null and
    // truthyOr(null, 0) gives 0.
    return values[values.length - 1];
  }
}
