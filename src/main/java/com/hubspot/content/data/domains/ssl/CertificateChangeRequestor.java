/*
 * Creates SAN certificates and adds domains to existing ones through the SPS API, then records the
 * outcome in the certificate and SPS request tables. For a new certificate it takes the next free
 * secure edge hostname index and derives the CSR common name, CNAME hostname and edge key hostname
 * from configured format patterns. It submits the creation and looks up the CPS enrollment id by
 * common name. Adding domains picks a product from the ion index set and submits a modify request
 * built on the certificate's last job. It then updates the certificate and logs an SPS request
 * row, and only after that links each domain to the certificate and request. Every new row's id is
 * drawn from TicketIdClient.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.CertIssuer;
import com.hubspot.content.CpsClient;
import com.hubspot.content.CreateSanCertRequest;
import com.hubspot.content.Enrollment;
import com.hubspot.content.ModifySanCertRequest;
import com.hubspot.content.SanCertRequestFactory;
import com.hubspot.content.SpsApi;
import com.hubspot.content.SpsRequestStatus;
import com.hubspot.content.SpsSubmissionResponse;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SpsRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Workflow class that is responsible for taking decisions about
 * how to update a cert, and then prosecuting that update.
 *
 */
public class CertificateChangeRequestor {
  private static final Logger LOG = LoggerFactory.getLogger(CertificateChangeRequestor.class);
  private final SanCertRequestFactory certRequestFactory;
  private final CertificateDAO certificateDao;
  private final DomainDAO domainsApiDao;
  private final SpsRequestDAO spsRequestDao;
  private final CpsClient cpsClient;
  private final SpsApi spsClient;
  private final TicketIdClient ticketClient;

  private final Value2<String> ticketNamespace;
  private final Value2<String> csrCommonNamePattern;
  private final Value2<String> cnameHostnameToEdgeKeyPattern;
  private final Value2<String> cnameHostnameFromCsrCnPattern;
  private final Value2<String> dvIssuer;
  private final Value2<String> nonIonProduct;
  private final Value2<String> ionProduct;
  /**
   * This set is parsed once in the constructor, while the other settings are read with get() each
   * time they are used.
   */
  private final Set<Integer> ionCertIdxes;

  @Inject
  public CertificateChangeRequestor(SanCertRequestFactory certRequestFactory,
                                    CertificateDAO certificateDao,
                                    DomainDAO domainsApiDao,
                                    SpsRequestDAO spsRequestDao,
                                    CpsClient cpsClient,
                                    SpsApi spsClient,
                                    TicketIdClient ticketClient,
                                    @Named("hubspot.tickets.buffer.namespace.sslProvisioning") Value2<String> ticketNamespace,
                                    @Named("sslProvisioning.csrCommonNamePattern") Value2<String> csrCommonNamePattern,
                                    @Named("sslProvisioning.cnameHostnameToEdgeKeyPattern") Value2<String> cnameHostnameToEdgeKeyPattern,
                                    @Named("sslProvisioning.cnameHostnameFromCsrCnPattern") Value2<String> cnameHostnameFromCsrCnPattern,
                                    @Named("sslProvisioning.sancert.dvIssuer") Value2<String> dvIssuer,
                                    @Named("sslProvisioning.sancert.product") Value2<String> nonIonProduct,
                                    @Named("sslProvisioning.sancert.product.ion") Value2<String> ionProduct,
                                    @Named("sslProvisioning.sancert.ionCertIdxes") Value2<String> ionCertIdxes) {
    this.certRequestFactory = certRequestFactory;
    this.certificateDao = certificateDao;
    this.domainsApiDao = domainsApiDao;
    this.spsRequestDao = spsRequestDao;
    this.cpsClient = cpsClient;
    this.spsClient = spsClient;
    this.ticketClient = ticketClient;
    this.ticketNamespace = ticketNamespace;
    this.csrCommonNamePattern = csrCommonNamePattern;
    this.cnameHostnameToEdgeKeyPattern = cnameHostnameToEdgeKeyPattern;
    this.cnameHostnameFromCsrCnPattern = cnameHostnameFromCsrCnPattern;
    this.dvIssuer = dvIssuer;
    this.nonIonProduct = nonIonProduct;
    this.ionProduct = ionProduct;
    // The comma-separated setting is split, trimmed and stripped of empty parts, so "3, 7,,12 "
    // gives {3, 7, 12}. A non-numeric entry makes Integer.valueOf throw, and construction then
    // fails.
    this.ionCertIdxes = Splitter.on(',')
                                         .omitEmptyStrings()
                                         .trimResults()
                                         .splitToList(ionCertIdxes.get())
                                         .stream()
                                         .map(Integer::valueOf)
                                         .collect(Collectors.toSet());
  }

  /**
   * The new certificate starts with no SANs and uses the configured DV issuer. The result is empty
   * if the submission or the follow-up status lookup fails.
   */
  Optional<Certificate> requestNewCertificate() {
    return createCertificate(getNextSecureEdgeHostnameIdx(), CertIssuer.fromValue(dvIssuer.get()), Collections.emptyList());
  }

  /**
   * Returns the SPS id of the modify request. Domain rows are changed only after a successful
   * submission, and this method doesn't touch the certificate's domain count.
   */
  Optional<Long> addDomainsToCertificate(Certificate certificate, List<Domain> domains) {
    List<String> domainNames = domains.stream().map(Domain::getDomain).collect(Collectors.toList());
    Optional<Long> spsId = modifyCertificate(certificate, domainNames);
    if (spsId.isPresent()) {
      LOG.info("Successfully added {} domains to existing cert id={} via SPS request id={}",
                domains.size(), certificate.getId(), spsId);
      // Each domain gets two separate writes: one for the certificate id and one for the SPS
      // request id.
      for(Domain domain : domains) {
        domainsApiDao.updateCertificateId(domain.getId(), certificate.getId());
        domainsApiDao.updateSpsRequestId(domain.getId(), spsId.get());
      }
    } else {
      LOG.warn(
          "Failed to submit modify cert request to add domains {} to cert id={}",
          Arrays.toString(domainNames.toArray()),
          certificate.getId());
    }
    return spsId;
  }

  /** Creates a new certificate */
  private Optional<Certificate> createCertificate(int secureEdgeHostnameIdx, CertIssuer issuer, List<String> sans) {
    // All three names come from the index through format patterns. With a hypothetical CN pattern
    // "san%d.example.com", index 4 gives "san4.example.com". The CNAME is then built from that CN,
    // and the edge key is built from the CNAME.
    String csrCn = getCsrCnFromSecureEdgeHostIdx(secureEdgeHostnameIdx);
    String cnameHostname = getCnameHostnameFromSecureEdgeHostIdx(secureEdgeHostnameIdx);
    String edgeKeyHostname = toEdgeKeyHostname(cnameHostname);

    CreateSanCertRequest createRequest =
        certRequestFactory.newCreateSanRequest(cnameHostname, csrCn, issuer, sans);
    // If the submission returns nothing, the method returns empty before any row is written.
    Optional<SpsSubmissionResponse> optional = spsClient.submitActivation(createRequest);
    if (optional.isPresent()) {
      SpsSubmissionResponse spsSubmission = optional.get();
      Optional<SpsRequestStatus> optionalSpsRequestStatus =
          spsClient.getSpsRequest(String.valueOf(spsSubmission.getSpsId()));
      // When the status lookup fails after an accepted submission, the method returns empty
      // without writing the certificate or the SPS request row.
      if (!optionalSpsRequestStatus.isPresent()) {
        return Optional.empty();
      }
      SpsRequestStatus spsRequestStatus = optionalSpsRequestStatus.get();
      long now = System.currentTimeMillis();
      // This ticket id becomes the certificate's id, and the success log reports it as the cert
      // id.
      long ticketId = ticketClient.getNextTicketId(ticketNamespace.get());

      // A missing enrollment is only logged. The certificate is still stored, with a null
      // enrollment id.
      Optional<Long> enrollmentId = findEnrollmentId(csrCn);
      if (!enrollmentId.isPresent()) {
        LOG.error("Failed to fetch enrollment id for newly created cert with common name {}", csrCn);
      }

      Certificate certificate = new Certificate(
          ticketId,
          spsSubmission.getSpsId(),
          spsSubmission.getJobId(),
          now,
          now,
          secureEdgeHostnameIdx,
          null,
          now,
          sans.size(),
          csrCn,
          cnameHostname,
          edgeKeyHostname,
          false,
          Certificate.Issuer.forSpsCertificateIssuer(issuer),
          false,
          true,
          enrollmentId.orElse(null));
      // The certificate row is inserted before the SPS request row that points to its secure edge
      // hostname index.
      certificateDao.insert(certificate);

      // A second ticket id is drawn so the SPS request row has its own id, separate from the
      // certificate's.
      long reqTicketId = ticketClient.getNextTicketId(ticketNamespace.get());
      SpsRequest spsRequest = new SpsRequest(
          reqTicketId,
          spsRequestStatus.getSpsId(),
          spsRequestStatus.getJobId(),
          now,
          now,
          certificate.getSecureEdgeHostnameIdx(),
          spsRequestStatus.getStatus(),
          spsRequestStatus.getLastStatusChange().getTime(),
          CreateSanCertRequest.getCreateType(),
          false,
          spsRequestStatus.getWorkflowProgress());
      spsRequestDao.insert(spsRequest);
      LOG.info("Successfully added {} domains to new cert id={} via SPS request id={}", sans.size(), ticketId, reqTicketId);

      return Optional.of(certificate);
    }
    return Optional.empty();
  }

  /** Submits a request adding the given domains to an existing certificate */
  private Optional<Long> modifyCertificate(Certificate certificate, List<String> sans) {
    // The product depends on whether the certificate's index is in the configured ion set. With
    // the set {3, 7}, a certificate at index 7 uses the ion product and one at index 5 uses the
    // other product.
    String productName = this.ionCertIdxes.contains(certificate.getSecureEdgeHostnameIdx())
                                     ? ionProduct.get()
                                     : nonIonProduct.get();
    ModifySanCertRequest modifyRequest =
            certRequestFactory.newModifySanRequest(
                    certificate.getSecureEdgeHostname(),
                    certificate.getLastJobId(),
                    certificate.getIssuer().getSpsCertificateIssuer(),
                    sans,
                    productName);
    // The result is empty when SPS accepts nothing, and then no database row or certificate field
    // is changed.
    Optional<SpsSubmissionResponse> optional = spsClient.pollActivation(modifyRequest, certificate.getLastSpsId());
    if (optional.isPresent()) {
      SpsSubmissionResponse spsSubmission = optional.get();
      Optional<SpsRequestStatus> optionalSpsRequestStatus =
          spsClient.getSpsRequest(String.valueOf(spsSubmission.getSpsId()));
      if (!optionalSpsRequestStatus.isPresent()) {
        return Optional.empty();
      }
      SpsRequestStatus spsRequestStatus = optionalSpsRequestStatus.get();
      // The certificate takes the new job and SPS ids and its status is cleared. Because the next
      // modify request reads getLastJobId(), it builds on this job.
      certificate.setLastJobId(spsSubmission.getJobId());
      certificate.setLastSpsId(spsSubmission.getSpsId());
      certificate.setStatus(null);
      certificateDao.update(certificate);

      // The SPS request row is tagged with the modify type and shares the certificate's secure
      // edge hostname index.
      long now = System.currentTimeMillis();
      long ticketId = ticketClient.getNextTicketId(ticketNamespace.get());
      SpsRequest spsRequest = new SpsRequest(
          ticketId,
          spsRequestStatus.getSpsId(),
          spsRequestStatus.getJobId(),
          now,
          now,
          certificate.getSecureEdgeHostnameIdx(),
          spsRequestStatus.getStatus(),
          spsRequestStatus.getLastStatusChange().getTime(),
          ModifySanCertRequest.getCreateType(),
          false,
          spsRequestStatus.getWorkflowProgress());
      spsRequestDao.insert(spsRequest);

      return Optional.of(spsSubmission.getSpsId());
    }

    return Optional.empty();
  }

  /** Retrieves the next available index for the secure edge hostname */
  private int getNextSecureEdgeHostnameIdx() {
    // MAX over an empty table comes back as null, which gives index 0. Otherwise the method
    // returns one past the highest index, so 41 becomes 42.
    Integer max = certificateDao.getMaxSecureEdgeHostnameIdx();
    if (max != null) {
      return max + 1;
    }
    return 0;
  }

  private Optional<Long> findEnrollmentId(String commonName) {
    // The scan is linear over every enrollment and compares common names exactly. It returns the
    // first match's own Optional, so a match that has no enrollment id still yields empty and ends
    // the search.
    for (Enrollment enrollment : cpsClient.getEnrollments()) {
      if (commonName.equals(enrollment.getCsr().getCommonName())) {
        return enrollment.getEnrollmentId();
      }
    }
    return Optional.empty();
  }

  public String toEdgeKeyHostname(String cnameHostname) {
    // The pattern receives the CNAME hostname as its only argument, so it needs a %s-style
    // specifier.
    return String.format(cnameHostnameToEdgeKeyPattern.get(), cnameHostname);
  }

  public String getCnameHostnameFromSecureEdgeHostIdx(int secureEdgeHostnameIdx) {
    // The CNAME is derived from the CSR common name, not from the index directly: index, then
    // common name, then CNAME.
    return String
      .format(cnameHostnameFromCsrCnPattern.get(), getCsrCnFromSecureEdgeHostIdx(secureEdgeHostnameIdx));
  }

  public String getCsrCnFromSecureEdgeHostIdx(int secureEdgeHostnameIdx) {
    // The index is passed as an int, so the pattern must take an integer, for example with %d or
    // %s.
    return String.format(csrCommonNamePattern.get(), secureEdgeHostnameIdx);
  }
}
