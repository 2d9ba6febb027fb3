package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Enum representing all different formats for exports in {@link ExportSettings}.
 */
public enum ExportFormat {
  XLS, XLSX, CSV;

  /**
   * Case-insensitive. An unknown name throws IllegalArgumentException and null throws
   * NullPointerException.
   */
  @JsonCreator
  public static ExportFormat parse(String name) {
    return ExportFormat.valueOf(name.toUpperCase());
  }
}
