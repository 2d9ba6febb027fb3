/*
 * Static helpers that build PropertyFeatureValue instances. Numeric inputs are turned into text
 * with String.valueOf, and the single-value helpers all funnel into createWithSource, which tags
 * them with the CONTACT source unless one is given. createWithSource trims the value and stores a
 * missing or blank value as an empty list.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.hubspot.content.PropertyFeatureValue.ValueSource;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PropertyFeatureFactory implements Serializable {
  /**
   * An immutable empty list shared by every blank value, so no allocation happens per call.
   */
  private static final List<String> EMPTY_VALUES = Collections.emptyList();

  public static PropertyFeatureValue createNumeric(String name, Number number) {
    // String.valueOf takes the Object overload here, so a null number becomes the text "null"
    // rather than an empty list.
    return createValue(name, String.valueOf(number));
  }

  public static PropertyFeatureValue createValue(String name, String value) {
    return createFlagged(name, value, false);
  }

  public static PropertyFeatureValue createCategorical(String name, String value) {
    return createFlagged(name, value, true);
  }

  public static PropertyFeatureValue createNumericFlagged(
      String name,
      Number value,
      boolean categorical) {
    return createFlagged(name, String.valueOf(value), categorical);
  }

  public static PropertyFeatureValue createFlagged(
      String name,
      String value,
      boolean categorical) {
    return createWithSource(name, value, categorical, ValueSource.CONTACT);
  }

  public static PropertyFeatureValue createWithSource(
      String name,
      String value,
      boolean categorical,
      ValueSource valueSource) {
    List<String> values = EMPTY_VALUES;
    // A null, empty or whitespace-only value ends up as an empty list. For example, "  42 "
    // becomes the one-element list ["42"].
    String trimmed = Strings.nullToEmpty(value).trim();
    if (!trimmed.isEmpty()) {
      values = Collections.singletonList(trimmed);
    }
    return new PropertyFeatureValue(name, values, categorical, valueSource);
  }

  public static PropertyFeatureValue createFromList(
      String name,
      List<String> values,
      boolean categorical,
      ValueSource valueSource) {
    // The list is passed through as given, with no trimming or blank filtering, unlike
    // createWithSource.
    return new PropertyFeatureValue(name, values, categorical, valueSource);
  }
}
