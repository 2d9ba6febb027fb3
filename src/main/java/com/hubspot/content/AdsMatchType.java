package com.hubspot.content;

import java.util.Optional;

/**
 * Keyword match type of an ad click, with the value the ad network puts in the match type
 * tracking parameter.
 */
public enum AdsMatchType {
  EXACT("e"),
  PHRASE("p"),
  BROAD("b");

  private final String value;

  AdsMatchType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * The match type whose parameter value is the given one (case-insensitive), if any.
   */
  public static Optional<AdsMatchType> fromValue(String value) {
    for (AdsMatchType type : values()) {
      if (type.value.equalsIgnoreCase(value)) {
        return Optional.of(type);
      }
    }
    return Optional.empty();
  }
}
