package com.hubspot.content;

import com.google.common.base.Function;

/**
 * Parsers from raw config strings to typed values. Each trims its input first; a null input gives
 * null. A malformed number throws NumberFormatException.
 */
public final class ValueParsers {

  private ValueParsers() {
  }

  /**
   * Trims the value; a blank value gives null, so it counts as unset.
   */
  public static final Function<String, String> TRIMMED_NON_BLANK_PARSER = value -> {
    if (value == null) {
      return null;
    }
    String trimmed = value.trim();
    return trimmed.isEmpty() ? null : trimmed;
  };

  public static final Function<String, Integer> INT_PARSER =
      value -> value == null ? null : Integer.valueOf(value.trim());

  public static final Function<String, Long> LONG_PARSER =
      value -> value == null ? null : Long.valueOf(value.trim());

  public static final Function<String, Double> DOUBLE_PARSER =
      value -> value == null ? null : Double.valueOf(value.trim());

  /**
   * "true" in any case gives true; anything else gives false.
   */
  public static final Function<String, Boolean> BOOLEAN_PARSER =
      value -> value == null ? null : Boolean.valueOf(value.trim());
}
