package com.hubspot.content;

/**
 * Indicates that a company does not exist in the given portal (HTTP 404).
 */
public class CompanyNotFoundException extends HttpStatusException {

  public CompanyNotFoundException(int portalId, long companyId) {
    super(404, String.format("Couldn't find a Company with the id '%s' in portal '%s'", companyId, portalId), null);
  }
}
