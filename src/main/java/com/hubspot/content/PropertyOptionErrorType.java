/*
 * Option error kinds, each used by name as an error entity's type.
 */
package com.hubspot.content;

public enum PropertyOptionErrorType {
  TOO_MANY_OPTIONS,
  OPTION_TOO_VERBOSE
}
