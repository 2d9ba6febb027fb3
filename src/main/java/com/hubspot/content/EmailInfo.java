package com.hubspot.content;

/**
 * An email address found by an EmailLookup, with its domain.
 */
public class EmailInfo {
  private final String domain;

  public EmailInfo(String domain) {
    this.domain = domain;
  }

  public String getDomain() {
    return domain;
  }
}
