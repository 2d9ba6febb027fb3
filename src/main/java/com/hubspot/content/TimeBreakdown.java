package com.hubspot.content;

/**
 * Time breakdown option, with its string value.
 */
public enum TimeBreakdown {
  ALL_DAYS("all_days"),
  MONTHLY("monthly"),
  /**
   * DAILY's string value is "1", not "daily", so use getValue(), never name().
   */
  DAILY("1");

  private final String value;

  TimeBreakdown(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
