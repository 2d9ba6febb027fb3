package com.hubspot.content;

/**
 * Helpers for the dotted field paths that API errors report, such as "operations[0].operand.ad.headline".
 */
public final class FieldPathUtils {
  private FieldPathUtils() {
  }

  /**
   * The part after the last dot; a path without a dot is returned whole, and null stays null.
   */
  public static String lastSegment(String fieldPath) {
    if (fieldPath == null) {
      return null;
    }
    return fieldPath.substring(fieldPath.lastIndexOf('.') + 1);
  }
}
