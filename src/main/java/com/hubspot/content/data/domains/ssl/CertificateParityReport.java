/*
 * Compares the domains expected on a certificate with the domains on its production certificate,
 * and reports which are missing, which are unexpected and which do not resolve to the secure
 * CNAME. It also builds a text report from those lists. The enrollment's domain list is stored and
 * exposed but used by no comparison here. The completeness flag is true only when both source
 * lists were built from complete information. Every list is computed fresh on each call from the
 * current fields, so setters change later results.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CertificateParityReport {
  private Certificate cert;

  private List<Domain> expectedDomainsOnCert;
  private List<String> domainsOnEnrollment;
  private List<String> domainsOnProductionCert;
  private boolean basedOnCompleteInformation;

  public CertificateParityReport(
      Certificate cert,
      List<Domain> expectedDomainsOnCert,
      ProductionCertificateDomainListResult domainsOnEnrollment,
      ProductionCertificateDomainListResult domainsOnProductionCert) {
    this.cert = cert;
    this.expectedDomainsOnCert = expectedDomainsOnCert;
    this.domainsOnEnrollment = domainsOnEnrollment.getDomains();
    this.domainsOnProductionCert = domainsOnProductionCert.getDomains();
    // One incomplete source marks the whole report as incomplete.
    this.basedOnCompleteInformation = domainsOnEnrollment.isBasedOnCompleteInformation() &&
                                      domainsOnProductionCert.isBasedOnCompleteInformation();
  }

  public List<Domain> getExpectedDomainsOnCert() {
    return expectedDomainsOnCert;
  }

  public void setExpectedDomainsOnCert(List<Domain> expectedDomainsOnCert) {
    this.expectedDomainsOnCert = expectedDomainsOnCert;
  }

  public List<String> getDomainsOnEnrollment() {
    return domainsOnEnrollment;
  }

  public void setDomainsOnEnrollment(List<String> domainsOnEnrollment) {
    this.domainsOnEnrollment = domainsOnEnrollment;
  }

  public List<String> getDomainsOnProductionCert() {
    return domainsOnProductionCert;
  }

  public void setDomainsOnProductionCert(List<String> domainsOnProductionCert) {
    this.domainsOnProductionCert = domainsOnProductionCert;
  }

  public boolean isBasedOnCompleteInformation() {
    return basedOnCompleteInformation;
  }

  public void setBasedOnCompleteInformation(boolean basedOnCompleteInformation) {
    this.basedOnCompleteInformation = basedOnCompleteInformation;
  }

  /**
   * A domain counts as not resolving when its SSL CNAME is null or empty, or when its DNS flag is
   * false.
   */
  public List<Domain> getDomainsNotResolving() {
    return expectedDomainsOnCert.stream()
                                .filter(domain -> domain.getSslCname() == null || domain.getSslCname().isEmpty() || !domain.getIsDnsCorrect())
                                .collect(Collectors.toList());
  }

  /**
   * Non-resolving expected domains come first, then unexpected ones, and the two parts share no
   * name. ImmutableList rejects nulls, so a domain with a null name makes build throw.
   */
  public List<String> getProblemDomains() {
    return ImmutableList
        .<String>builder()
        .addAll(getDomainsNotResolving()
                                        .stream()
                                        .map(Domain::getDomain)
                                        .collect(Collectors.toList()))
        .addAll(getUnexpectedDomains())
        .build();
  }

  /**
   * Production names minus every expected name, minus the CSR common name. For example, production
   * {a, b, cn} with expected {a} gives [b]. The HashSet collapses duplicates and drops the
   * original order.
   */
  public List<String> getUnexpectedDomains() {
    Set<String> domains = new HashSet<>();
    domains.addAll(domainsOnProductionCert);
    domains.removeAll(expectedDomainsOnCert.stream().map(Domain::getDomain).collect(Collectors.toList()));
    domains.remove(cert.getCsrCommonName());
    return ImmutableList.copyOf(domains);
  }

  /**
   * Returns expected Domain objects in their original order, keeping any duplicates, whose names
   * are absent from production. Expected {a, c} against production {a, b} gives [c].
   */
  public List<Domain> getMissingDomains() {
    Set<String> domains = new HashSet<>();
    domains.addAll(domainsOnProductionCert);
    return expectedDomainsOnCert.stream()
                                                 .filter(d -> !domains.contains(d.getDomain()))
                                                 .collect(Collectors.toList());
  }

  public String getReportDetailAsString() {
    StringBuilder builder = new StringBuilder(toString());
    builder.append("\n");
    // The warning appears only when a source was incomplete.
    if (!isBasedOnCompleteInformation()) {
      builder.append("Report based on incomplete information. Be careful of conclusions drawn from this report.");
    }
    builder.append("\n\nDomains missing from production version of this certificate:\n");
    List<Domain> missingDomains = getMissingDomains();
    if (missingDomains.isEmpty()) {
      builder.append("None");
    } else {
      builder.append(missingDomains.stream().map(Domain::getDomain).collect(Collectors.joining("\n")));
    }
    builder.append("\n\nUnexpected domains present on production version of this certificate:\n");
    List<String> unexpectedDomains = getUnexpectedDomains();
    if (unexpectedDomains.isEmpty()) {
      builder.append("None");
    } else {
      builder.append(String.join("\n", unexpectedDomains));
    }
    // Because the problem list also contains the unexpected domains, a name can appear in both the
    // unexpected section and this one.
    builder.append("\n\nDomains on certificate not resolving to secure CNAME (these will likely prevent certificate renewal):\n");
    List<String> problemDomains = getProblemDomains();
    if (problemDomains.isEmpty()) {
      builder.append("None");
    } else {
      builder.append(String.join("\n", problemDomains));
    }
    builder.append("\n\n");

    return builder.toString();
  }

  @Override
  public String toString() {
    // The heading names the certificate by its CSR common name and ends with a newline, which
    // getReportDetailAsString follows with another.
    return String.format("CERTIFICATE PARITY REPORT FOR %s\n", cert.getCsrCommonName());
  }
}
