/*
 * Holds the domain list read from a live certificate, plus a flag saying whether that certificate
 * was actually fetched.
 */
package com.hubspot.content.data.domains.ssl;

import java.util.List;

public class ProductionCertificateDomainListResult {
  private final List<String> domains;
  /**
   * False only when the live certificate could not be retrieved, in which case `domains` is empty.
   */
  private final boolean basedOnCompleteInformation;

  public ProductionCertificateDomainListResult(List<String> domains, boolean basedOnCompleteInformation) {
    this.domains = domains;
    this.basedOnCompleteInformation = basedOnCompleteInformation;
  }

  public List<String> getDomains() {
    return domains;
  }

  public boolean isBasedOnCompleteInformation() {
    return basedOnCompleteInformation;
  }
}
