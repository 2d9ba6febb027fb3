package com.hubspot.content;

/**
 * Indicates that a company cannot take another contact because the portal's contact limit is
 * reached (HTTP 412).
 */
public class ContactLimitExceededException extends HttpStatusException {

  public ContactLimitExceededException(int portalId, long companyId) {
    super(412, String.format("Contact limit exceeded for company '%s' in portal '%s'", companyId, portalId), null);
  }
}
