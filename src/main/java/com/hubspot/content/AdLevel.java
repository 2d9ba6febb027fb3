package com.hubspot.content;

/**
 * Aggregation level, with its string value.
 */
public enum AdLevel {
  AD("ad"),
  ADSET("adset"),
  CAMPAIGN("campaign"),
  ACCOUNT("account");

  private final String value;

  AdLevel(String value) {
    this.value = value;
  }

  /**
   * Returns the lowercase string, which differs from name(), for example ADSET gives "adset".
   */
  public String getValue() {
    return value;
  }
}
