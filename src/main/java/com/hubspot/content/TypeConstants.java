package com.hubspot.content;

/**
 * Shared constants for property types.
 *
 */
public class TypeConstants {

  /**
   * The integer property type.
   */
  public static final String INTEGER_TYPE = "integer";
}
