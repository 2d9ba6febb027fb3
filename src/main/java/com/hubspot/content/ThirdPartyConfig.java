/*
 * Wraps the excludeSans setting of an enrollment's thirdParty block, kept as a string exactly as
 * the JSON carries it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the third-party configuration of an enrollment
 */
public class ThirdPartyConfig {
  private final String excludeSans;

  public ThirdPartyConfig(@JsonProperty("excludeSans") String excludeSans) {
    this.excludeSans = excludeSans;
  }

  public String getExcludeSans() {
    return excludeSans;
  }
}
