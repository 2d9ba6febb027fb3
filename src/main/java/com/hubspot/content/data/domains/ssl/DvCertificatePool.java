/*
 * Manages the pool of Let's Encrypt certificates that SSL requests are packed onto.
 * `loadCertificatePool` fills the shared `certificatePool` set, and `assignRequests` refuses to
 * run until that has happened. `balanceReservedCertificates` reloads the pool and marks more
 * certificates as reserved for fast auto-validation requests until the configured ratio is met.
 * `assignRequests` then places speedy requests on reserved certificates first and other requests
 * on unreserved, completed certificates. Each placement updates the in-memory certificate, the
 * stored domain count and the request's state.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.SpsRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DvCertificatePool {
  private static final Logger LOG = LoggerFactory.getLogger(DvCertificatePool.class);
  private final CertificateDAO certificateDao;
  private final SslRequestDAO sslRequestDao;
  private final CertificateChangeRequestor certificateChangeRequestor;
  private final SslProvisioningQueueService sslProvisioningQueueService;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;
  /**
   * Fraction of the pooled certificates that should be reserved for auto-validation ("fast")
   * requests; the constructor receives it under a differently named parameter.
   */
  private final Value2<Double> dvCertsReservedForFastRequestsRatio;
  private final Value2<Integer> maxDomainsPerCert;
  private final Value2<Integer> maxCertsInPool;
  /**
   * Null until `loadCertificatePool` runs; the assignment paths check it is non-null, and
   * `enqueueOnCertificate` mutates its elements in place.
   */
  private Set<Certificate> certificatePool;

  @Inject
  public DvCertificatePool(
      CertificateDAO certificateDao,
      SslRequestDAO sslRequestDao,
      CertificateChangeRequestor certificateChangeRequestor,
      SslProvisioningQueueService sslProvisioningQueueService,
      SslRequestStatusUpdater sslRequestStatusUpdater,
      @Named("sslProvisioning.dvCertsReservedForFastRequestsRatio")
          Value2<Double> certsReservedForDvByCnameRequestsRatio,
      @Named("sslProvisioning.sancert.maxDomainsPerCert") Value2<Integer> maxDomainsPerCert,
      @Named("sslProvisioning.maxDvCertsInPool") Value2<Integer> maxCertsInPool) {
    this.certificateDao = certificateDao;
    this.sslRequestDao = sslRequestDao;
    this.certificateChangeRequestor = certificateChangeRequestor;
    this.sslProvisioningQueueService = sslProvisioningQueueService;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
    this.dvCertsReservedForFastRequestsRatio = certsReservedForDvByCnameRequestsRatio;
    this.maxDomainsPerCert = maxDomainsPerCert;
    this.maxCertsInPool = maxCertsInPool;
  }

  public void loadCertificatePool() {
    LOG.debug("Fetching DV certificate pool.");
    certificatePool = certificateDao
        .getPoolCandidates(maxDomainsPerCert.get(), Certificate.Issuer.LETS_ENCRYPT)
        .stream()
        .collect(Collectors.toSet());
  }

  public void balanceReservedCertificates() {
    loadCertificatePool();

    // The product is truncated toward zero. For example, a ratio of 0.25 with 10 pooled
    // certificates gives 2.5, so the target is 2.
    int targetNumReservedCerts = (int) (dvCertsReservedForFastRequestsRatio.get() * certificatePool.size());
    int numReservedCerts = (int) certificatePool.stream()
        .filter(Certificate::getReservedForAutoValidationRequests)
        .count();

    // Only a shortfall triggers reassignment. A surplus of reserved certificates is left as is,
    // because `reassignCertificates` is called here only with `true`.
    if (numReservedCerts < targetNumReservedCerts) {
      LOG.info("Number of certs reserved " +
          "for fast requests is less than target. Reassigning some certs to only handle " +
          "fast modSan requests.");
      reassignCertificates(targetNumReservedCerts - numReservedCerts, true);
    } else {
      LOG.info("Number of certs reserved for fast requests matches target. Not " +
          "reassigning any certs.");
    }
  }

  public Optional<Certificate> requestNewCertificateIfNeeded() {
    // Counts every Let's Encrypt certificate that still has at least one free domain slot, not
    // just the ones `loadCertificatePool` selected.
    int numDvCertsOnPool = (int) certificateDao.getByIssuer(Certificate.Issuer.LETS_ENCRYPT)
        .stream()
        .filter(cert -> cert.getNumAvailableDomainSlots(maxDomainsPerCert.get()) > 0)
        .count();

    int needToCreateNCerts = Math.max(0, maxCertsInPool.get() - numDvCertsOnPool);
    // At most one certificate is requested per call, whatever the deficit. With a maximum of 5 and
    // 3 open certificates the deficit is 2, yet only one request is submitted.
    if (needToCreateNCerts > 0) {
      Optional<Certificate> result = certificateChangeRequestor.requestNewCertificate();
      if (result.isPresent()) {
        LOG.info("Submitted sps request to provision cert id={} with cn={}",
            result.get().getLastSpsId(), result.get().getCsrCommonName());
      } else {
        LOG.error("San cert creation request failed for DV cert.");
      }
      return result;
    }
    return Optional.empty();
  }

  public List<SslRequest> assignRequests(SslRequestPriorityList speedyRequests,
      SslRequestPriorityList otherRequests) {
    // Speedy requests fill the reserved certs first and spill over onto the remaining certs;
    // other requests are only placed on unreserved certs.
    List<SslRequest> assignedRequests = assignToReservedCertificates(speedyRequests);
    assignedRequests.addAll(assignToUnreservedCertificates(otherRequests));
    return assignedRequests;
  }

  private void reassignCertificates(int numToReassign, boolean reservedForAutoValidation) {
    LOG.info("Attempting to reassign {} certs to have reservedForAutoValidationRequests={}",
        numToReassign, reservedForAutoValidation);
    // Candidates are certificates whose flag differs from the target value, whose status is
    // non-null and which have no requests in a pending state.
    List<Certificate> filteredPool = certificatePool.stream()
        .filter(cert -> cert.getReservedForAutoValidationRequests() != reservedForAutoValidation)
        .filter(cert -> cert.getStatus() != null && !hasPendingRequests(cert))
        .collect(Collectors.toList());

    // Prioritize completed certificates over incomplete ones when reassigning reservations
    filteredPool.sort((first, second) -> Boolean.compare(
        SpsRequest.isCompleteStatus(second.getStatus()),
        SpsRequest.isCompleteStatus(first.getStatus())
    ));
    // If fewer candidates qualify than requested, only the available ones are flipped.
    int certsToReassign = Math.min(numToReassign, filteredPool.size());
    for (int i = 0; i < certsToReassign; i++) {
      Certificate certificate = filteredPool.get(i);
      LOG.info("Reassigning cert id={} to have reservedForAutoValidationRequests={}",
          certificate.getId(), reservedForAutoValidation);
      certificate.setReservedForAutoValidationRequests(reservedForAutoValidation);
      // A certificate still awaiting user action gets a cancel task enqueued for its secure edge
      // hostname index.
      if (SpsRequest.isAwaitingUserStatus(certificate.getStatus())) {
        sslProvisioningQueueService.enqueueSpsCpsCancelTask(certificate.getSecureEdgeHostnameIdx());
      }
      // The flag change is persisted per certificate inside the loop, so a failure part-way leaves
      // the earlier certificates already updated.
      certificateDao.update(certificate);
    }
  }

  private List<SslRequest> assignToReservedCertificates(SslRequestPriorityList pendingRequests) {
    List<SslRequest> result = new ArrayList<>();
    Preconditions2.checkNotNull(certificatePool, "Certificate pool not initialized");
    // Certificates still being created are excluded, as are unreserved ones.
    Set<Certificate> reservedForAutoValidation = certificatePool.stream()
        .filter(cert -> !(cert.getCreationInProgress()))
        .filter(Certificate::getReservedForAutoValidationRequests)
        .collect(Collectors.toSet());

    result.addAll(fillCertificates(reservedForAutoValidation, pendingRequests));
    // If there are leftover requests after filling the reserved certificates, add those to the rest
    if (!pendingRequests.isEmpty()) {
      // The difference is every pooled certificate outside the reserved set computed above.
      Set<Certificate> rest = Sets.difference(certificatePool, reservedForAutoValidation);
      result.addAll(fillCertificates(rest, pendingRequests));
    }
    return result;
  }

  private List<SslRequest> assignToUnreservedCertificates(SslRequestPriorityList otherRequests) {
    List<SslRequest> assignedRequests = new ArrayList<>();

    Preconditions2.checkNotNull(certificatePool, "Certificate pool not initialized");
    // Collects the ids of certificates that already hold a customer-response request that is
    // enqueued or ready for the SPS add; such certificates take no new requests here.
    Set<Long> certificatesWithEnqueuedRequests = sslRequestDao
        .findByStatesAndSchemes(ImmutableList.of(SslRequestState.ENQUEUED_ON_CERT, SslRequestState.READY_FOR_SPS_ADD),
            SslRequestValidationScheme.CUSTOMER_RESPONSE_SCHEMES)
        .stream()
        .map(SslRequest::getCertificateId)
        .collect(Collectors.toSet());

    Set<Certificate> nonReservedCandidates = certificatePool.stream()
        .filter(cert -> !(cert.getCreationInProgress()))
        .filter(cert -> !(cert.getReservedForAutoValidationRequests()))
        .collect(Collectors.toSet());

    for (Certificate cert : nonReservedCandidates) {
      // A null status becomes an empty string before the completeness check.
      if (!certificatesWithEnqueuedRequests.contains(cert.getId()) &&
          SpsRequest.isCompleteStatus(Truthiness.truthyOr(cert.getStatus(), "")) &&
          !hasPendingRequests(cert)
      ) {
        // Each eligible certificate receives at most one request per call, unlike
        // `fillCertificates`, which keeps adding requests until the certificate is full.
        Optional<SslRequest> bestFittingRequest
            = otherRequests.getFirstRequestWithMaxDomainsAndRemove(cert.getNumAvailableDomainSlots(maxDomainsPerCert.get()));
        if (bestFittingRequest.isPresent()) {
          enqueueOnCertificate(bestFittingRequest.get(), cert);
          assignedRequests.add(bestFittingRequest.get());
        }
      }
    }
    return assignedRequests;
  }

  /**
   * Runs one query for all requests in these states and filters them by certificate id, so the
   * query is repeated for every certificate checked.
   */
  private boolean hasPendingRequests(Certificate cert) {
    return sslRequestDao.findByStates(ImmutableList.of(
        SslRequestState.ENQUEUED_ON_CERT,
        SslRequestState.PROPERTY_MODIFICATION_FAILED,
        SslRequestState.PROPERTY_ACTIVATION_FAILED,
        SslRequestState.PROPERTY_MODIFICATION_ACTIVATING,
        SslRequestState.PROPERTY_ACTIVATION_COMPLETE,
        SslRequestState.PROPERTY_VERSION_CREATED_ACTIVATION_PENDING
    )).stream()
    .filter(sslRequest -> cert.getId().equals(sslRequest.getCertificateId()))
    .count() != 0;
  }

  private List<SslRequest> fillCertificates(
      Set<Certificate> certificates,
      SslRequestPriorityList pendingRequests) {
    List<SslRequest> assignedRequests = new ArrayList<>();
    for (Certificate certificate : certificates) {
      int numDomainsOnCert = certificate.getNumDomainsOnCert();
      // The loop ends when the local domain count reaches the configured maximum or when the list
      // returns no request for the remaining slots.
      while (numDomainsOnCert < maxDomainsPerCert.get()) {
        Optional<SslRequest> bestFittingRequest = pendingRequests
            .getFirstRequestWithMaxDomainsAndRemove(certificate.getNumAvailableDomainSlots(maxDomainsPerCert.get()));
        if (!bestFittingRequest.isPresent()) {
          break;
        }
        enqueueOnCertificate(bestFittingRequest.get(), certificate);
        assignedRequests.add(bestFittingRequest.get());
        // The local counter mirrors the increment that `enqueueOnCertificate` has just applied to
        // the certificate.
        numDomainsOnCert += bestFittingRequest.get().getNumDomainsInRequest();
      }
    }
    return assignedRequests;
  }

  /**
   * In order: bump the in-memory domain count, adjust the stored count by the same amount, attach
   * the certificate id to the request, save the request, then move it to ENQUEUED_ON_CERT.
   */
  private void enqueueOnCertificate(SslRequest dvMapRequest, Certificate certificate) {
    certificate.setNumDomainsOnCert(certificate.getNumDomainsOnCert() + dvMapRequest.getNumDomainsInRequest());
    certificateDao.adjustDomainCount(certificate.getId(), dvMapRequest.getNumDomainsInRequest());
    dvMapRequest.setCertificateId(certificate.getId());
    sslRequestDao.update(dvMapRequest);
    sslRequestStatusUpdater.updateStatus(dvMapRequest, SslRequestState.ENQUEUED_ON_CERT,
      "SSL request enqueued on certificate. Still requires property update and SPS.", null
    );
  }
}
