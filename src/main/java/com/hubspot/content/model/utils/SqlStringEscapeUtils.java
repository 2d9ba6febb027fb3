package com.hubspot.content.model.utils;

import org.apache.commons.lang3.StringUtils;

public final class SqlStringEscapeUtils {

  /**
   * Escapes single quotes `'` in SQL strings.
   * <p>
   * SQL escapes single quotes by `''`.
   */
  public static String escapeSql(String input) {
    // Null, empty and whitespace-only input is returned unchanged. Only quotes are doubled, so
    // it's becomes it''s.
    if (StringUtils.isBlank(input)) {
      return input;
    }
    return StringUtils.replace(input, "'", "''");
  }

  private SqlStringEscapeUtils() {
    // private constructor
  }

}
