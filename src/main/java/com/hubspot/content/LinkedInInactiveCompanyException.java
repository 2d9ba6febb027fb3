/*
 * Checked exception for an inactive company; the id is kept for callers and put in the message,
 * e.g. "LinkedIn company is inactive: 123".
 */
package com.hubspot.content;

public class LinkedInInactiveCompanyException extends Exception {
  private final String companyId;

  public LinkedInInactiveCompanyException(String companyId) {
    super(String.format("LinkedIn company is inactive: %s", companyId));
    this.companyId = companyId;
  }

  public String getCompanyId() {
    return this.companyId;
  }
}
