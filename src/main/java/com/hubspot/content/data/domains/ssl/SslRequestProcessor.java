/*
 * Reports queue statistics for Let's Encrypt domain-validated requests and submits queued requests
 * as additions of domains to existing certificates. Requests are grouped by certificate;
 * customer-response schemes go one request per certificate per call, other schemes as one batch
 * capped by a config value. Each submission path loads the domains, checks that the certificate
 * has no change in progress, calls certificateChangeRequestor, and on success marks requests
 * submitted, links domains to the returned id and records a new status through
 * sslRequestStatusUpdater; on failure it records a failure status. Both config values are read
 * with get() at each use, so changes apply from the next call.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.dns.DomainResolutionUpdateChecker;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SpsRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dequeues Let's Encrypt SSL requests and submits them as modsan requests.
 */
public class SslRequestProcessor {
  private static final Logger LOG = LoggerFactory.getLogger(SslRequestProcessor.class);

  private final CertificateChangeRequestor certificateChangeRequestor;
  private final CertificateDAO certificateDao;
  private final DomainDAO domainDao;
  private final DomainResolutionUpdateChecker domainResolutionChecker;
  private final SslRequestDAO sslRequestDao;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;

  /**
   * Upper bound on how many requests from one certificate group go into a single batched
   * submission.
   */
  private final ConfigValue<Integer> maxBatchedAutoDvRequests;
  /**
   * Domain capacity of a certificate; used both to choose candidate certificates and to count
   * their free slots.
   */
  private final ConfigValue<Integer> maxDomainsPerCert;

  @Inject
  public SslRequestProcessor(
    CertificateChangeRequestor certificateChangeRequestor,
    CertificateDAO certificateDao,
    DomainDAO domainsApiDao,
    SslRequestDAO sslRequestDao,
    SslRequestStatusUpdater sslRequestStatusUpdater,
    DomainResolutionUpdateChecker domainResolutionUpdateChecker,
    @Named("sslProvisioning.maxBatchedAutoDvRequests") ConfigValue<Integer> maxBatchedAutoDvRequests,
    @Named("sslProvisioning.sancert.maxDomainsPerCert") ConfigValue<Integer> maxDomainsPerCert
  ) {
    this.certificateChangeRequestor = certificateChangeRequestor;
    this.certificateDao = certificateDao;
    this.domainDao = domainsApiDao;
    this.domainResolutionChecker = domainResolutionUpdateChecker;
    this.sslRequestDao = sslRequestDao;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;

    this.maxBatchedAutoDvRequests = maxBatchedAutoDvRequests;
    this.maxDomainsPerCert = maxDomainsPerCert;
  }

  /**
   * Builds a map from counter names to values. Queued requests are those in READY_FOR_SPS_ADD or
   * either submission-failed state with a DV scheme; in-progress is the count in PENDING_STATES
   * minus that queued count.
   */
  public Map<String, Integer> collectLetsEncryptStats() {
    final List<SslRequest> lePendingRequests = sslRequestDao.findByStatesAndSchemes(ImmutableList.of(
      SslRequestState.READY_FOR_SPS_ADD,
      SslRequestState.SAN_REQUEST_SUBMISSION_FAILED,
      SslRequestState.MODSAN_REQUEST_SUBMISSION_FAILED
    ), SslRequestValidationScheme.DV_SCHEMES)
      .stream()
      .collect(Collectors.toList());
    final List<Certificate> leCandidateCerts = certificateDao.getPoolCandidates(maxDomainsPerCert.get(), Certificate.Issuer.LETS_ENCRYPT);

    // Sums free domain slots over the candidate certificates, each computed against the same
    // maxDomainsPerCert limit.
    final int numLeCertificateSlots = leCandidateCerts.stream()
      .mapToInt(certificate -> certificate.getNumAvailableDomainSlots(maxDomainsPerCert.get()))
      .sum();
    final int numLePendingRequests = lePendingRequests.size();
    // Counts requests in CNAME_UPDATE_TO_SECURE_REQUIRED on the scheme that tryTransitionToCnameDv
    // assigns.
    final int numRequestsInBaselineState = sslRequestDao.findByStatesAndSchemes(
      Collections.singleton(SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED),
      Collections.singleton(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE)
    ).size();

    final Map<String, Integer> leStats = new HashMap<>();

    leStats.put("LE requests in queue", numLePendingRequests);
    leStats.put("LE auto DV requests awaiting CNAME", numRequestsInBaselineState);

    final int numLeInProgressRequests = sslRequestDao.findByStatesAndSchemes(
      SslRequestState.PENDING_STATES, SslRequestValidationScheme.DV_SCHEMES
    ).size() - numLePendingRequests;
    leStats.put("LE requests in progress", numLeInProgressRequests);
    leStats.put("Num LE certs in pool", leCandidateCerts.size());
    // Integer division with the divisor floored at 1: 10 queued over 3 certificates gives 3, and
    // with no certificates the depth is the whole queue, 10, rather than a division by zero.
    leStats.put("LE Queue depth per cert", numLePendingRequests / Math.max(1, leCandidateCerts.size()));
    leStats.put("Num LE SANs available", numLeCertificateSlots);
    leStats.put("Num LE SANs provisioned", domainDao.countProvisionedByIssuer(Certificate.Issuer.LETS_ENCRYPT));
    // Counts domains, not requests, completed in the last seven days.
    leStats.put("Trailing 7-day LE throughput", countRecentThroughput());

    return leStats;
  }

  /**
   * Submits SSL requests as modsan requests, grouped by certificate.
   *
   * Returns the number of requests submitted.
   */
  @VisibleForTesting
  int processRequestsByCertificate(List<SslRequest> requests) {
    int totalModSanRequestsRun = 0;
    // groupingBy keeps each group's requests in input order, so when the input is sorted by id, as
    // findByStatesAndSchemes returns it, each batch takes the lowest ids.
    final Map<Long, List<SslRequest>> requestsByCertificateId = requests.stream()
      .collect(Collectors.groupingBy(SslRequest::getCertificateId));
    for (Map.Entry<Long, List<SslRequest>> entry : requestsByCertificateId.entrySet()) {
      final SslRequest sampleRequest = entry.getValue().get(0);
      // The first request of a group decides the path for the whole group. On the single path only
      // that first request is submitted; the rest wait for a later call.
      if (SslRequestValidationScheme.CUSTOMER_RESPONSE_SCHEMES.contains(sampleRequest.getValidationScheme())) {
        // If requests cannot be batched, just submit them one at a time.
        totalModSanRequestsRun += submitSingleRequestAsModSan(entry.getKey(), sampleRequest);
      } else {
        // Takes at most maxBatchedAutoDvRequests from the front of the group: with 7 requests and
        // a limit of 3, requests 1 to 3 are passed and 4 to 7 stay for a later call.
        totalModSanRequestsRun += submitBatchAsModSan(entry.getKey(), entry.getValue().subList(0,
          Math.min(entry.getValue().size(), maxBatchedAutoDvRequests.get())));
      }
    }
    return totalModSanRequestsRun;
  }

  /**
   * Submits an individual request as a modsan request.
   */
  int submitSingleRequestAsModSan(long certificateId, SslRequest request) {
    final List<Domain> domains = domainDao.findBySslRequestId(request.getId());

    // A request with no domains keeps its current state and is only logged.
    if (domains.isEmpty()) {
      LOG.error("Failed to find any domains enqueued on DV request id {}", request.getId());
      return 0;
    }

    // Runs the DNS check before touching the certificate; if every domain already resolves
    // correctly the request is moved to the CNAME scheme and reset to CREATED, and nothing is
    // submitted, so the result is 0.
    if (tryTransitionToCnameDv(request, domains)) {
      return 0;
    }

    final Optional<Certificate> certificateToModify = certificateDao.getById(certificateId);
    OptionalConverter.getOrThrowFormatted(certificateToModify, "Failed to find certificate with id %s", certificateId);

    // Submits only when the certificate has a status and it is complete; a null status falls into
    // the busy branch here, while submitBatchAsModSan proceeds on null.
    if (certificateToModify.get().getStatus() != null && SpsRequest.isCompleteStatus(certificateToModify.get().getStatus())) {
      final Optional<Long> modSanRequestAdditionId = certificateChangeRequestor.addDomainsToCertificate(certificateToModify.get(),
        domains);

      // An empty id means the change request was not accepted; the request is marked
      // MODSAN_REQUEST_SUBMISSION_FAILED with the logged message and counts as 0.
      if (!modSanRequestAdditionId.isPresent()) {
        final String message = String.format("Failed to submit modSan request when dequeueing ssl provisioning request id=%d", request.getId());
        LOG.warn(message);
        sslRequestStatusUpdater.updateStatus(
          request,
          SslRequestState.MODSAN_REQUEST_SUBMISSION_FAILED,
          message,
          null
        );
        return 0;
      }

      // Bookkeeping
      request.setSubmitted(true);
      // The submitted flag and certificate are saved before the domains are linked and the new
      // status is written.
      request.setCertificateId(certificateId);
      sslRequestDao.update(request);
      domains.forEach(domain -> domainDao.updateSpsRequestId(domain.getId(), modSanRequestAdditionId.get()));
      final String message = String.format("Submitted ssl requests id=%d as modsan request with spsId %d",
        request.getId(), modSanRequestAdditionId.get());
      LOG.info(message);
      sslRequestStatusUpdater.updateStatus(request, SslRequestState.SUBMITTED_AS_MODSAN_REQUEST, message, null);
      return 1;
    } else {
      LOG.info("Certificate id={} found to be busy. Cannot submit request until in-progress request completes.", certificateId);
      return 0;
    }
  }

  /**
   * Submits requests as a modsan request - a single SPS call to add several domains as SANs at the same time.
   *
   * This method updates statuses for all requests - it is responsible for managing this.
   *
   * Returns number of requests actually updated.
   */
  int submitBatchAsModSan(long certificateId, List<SslRequest> requests) {
    // Only requests with an AKAMAI_RESPONSE scheme have their domains added and are marked
    // submitted; the others in the list are left untouched on success.
    final List<SslRequest> requestsWithAkamaiResponse = requests.stream()
      .filter(request -> SslRequestValidationScheme.AKAMAI_RESPONSE_SCHEMES
        .contains(request.getValidationScheme()))
      .collect(Collectors.toList());
    // Loads every domain whose ssl_request_id is one of the filtered ids; when the filter leaves
    // no ids the IN condition matches nothing and the method returns 0 below.
    final List<Domain> domains = domainDao.listBy(
      new Domain(),
      ModelQuery.builder().addCondition(DSL.field(DSL.name("ssl_request_id"), Long.class)
        .in(requestsWithAkamaiResponse.stream()
        .map(SslRequest::getId).collect(Collectors.toList()))
      ).asQuery()
    );

    if (domains.isEmpty()) {
      LOG.error("Failed to find any domains enqueued on DV requests for cert {}", certificateId);
      return 0;
    }
    final Optional<Certificate> certificateToModify = certificateDao.getById(certificateId);
    OptionalConverter.getOrThrow(certificateToModify, String.format("Failed to find certificate with id %s", certificateId));
    // A null certificate status counts as free here; any other status that is not complete means a
    // change is already running, and nothing is submitted.
    if (certificateToModify.get().getStatus() != null && !SpsRequest.isCompleteStatus(
      certificateToModify.get()
        .getStatus()
    )) {
      LOG.info("Certificate id={} is busy - cannot dequeue requests.", certificateId);
      return 0;
    }

    final Optional<Long> modSanRequestAdditionId = certificateChangeRequestor.addDomainsToCertificate(certificateToModify.get(),
      domains);

    // On failure the whole input list, not only the filtered requests, is marked
    // MODSAN_REQUEST_SUBMISSION_FAILED.
    if (!modSanRequestAdditionId.isPresent()) {
      final String message = String.format("Failed to submit modSan request when dequeueing ssl provisioning request ids=%s",
        requests.stream().map(request -> String.valueOf(request.getId())).collect(Collectors.joining(", ")));
      LOG.warn(message);
      sslRequestStatusUpdater.updateStatuses(
        requests,
        SslRequestState.MODSAN_REQUEST_SUBMISSION_FAILED,
        message,
        null
      );
      return 0;
    }

    // Bookkeeping
    for (SslRequest request: requestsWithAkamaiResponse) {
      request.setSubmitted(true);
      request.setCertificateId(certificateId);
      sslRequestDao.update(request);
    }
    domains.forEach(domain -> domainDao.updateSpsRequestId(domain.getId(), modSanRequestAdditionId.get()));
    final String message = String.format("Submitted ssl requests ids=%s as modsan request with spsId %d",
      requests.stream().map(request -> String.valueOf(request.getId())).collect(Collectors.joining(", ")),
      modSanRequestAdditionId.get()
    );
    LOG.info(message);
    sslRequestStatusUpdater.updateStatuses(requestsWithAkamaiResponse, SslRequestState.SUBMITTED_AS_MODSAN_REQUEST, message, null);
    // The count covers the filtered requests only, matching the statuses written above.
    return requestsWithAkamaiResponse.size();
  }

  private int countRecentThroughput() {
    final long nowMillis = Instant.now().toEpochMilli();
    // Seven days is 604,800,000 milliseconds. findByStateBetween's bounds are exclusive, so a
    // status stamped exactly now or exactly seven days ago is not counted.
    final long sevenDaysAgoMillis = nowMillis - TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);

    // Each DV request adds its num_domains_in_request, so two completed requests with 3 and 5
    // domains add 8.
    return sslRequestDao.findByStateBetween(SslRequestState.PROVISIONING_COMPLETE, sevenDaysAgoMillis, nowMillis).stream()
      .filter(request -> SslRequestValidationScheme.DV_SCHEMES.contains(request.getValidationScheme()))
      .collect(Collectors.summingInt(SslRequest::getNumDomainsInRequest));
  }

  /**
   * Returns true when it has moved the request onto the CNAME scheme, telling the caller to skip
   * submission. checkResolution runs on every domain first, so getIsDnsCorrect reflects that
   * check. allMatch is true on an empty list, but the caller returns earlier when there are no
   * domains.
   */
  private boolean tryTransitionToCnameDv(SslRequest request, List<Domain> enqueuedDomains) {
    // Check if all are CNAMEd directly to the COS - could send to CNAME bucket.
    enqueuedDomains.stream().forEach(
      domain -> domainResolutionChecker.checkResolution(domain, false));
    if (enqueuedDomains.stream().allMatch(Domain::getIsDnsCorrect)) {
      // The new scheme is persisted before the CREATED status is recorded.
      request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE);
      sslRequestDao.update(request);
      sslRequestStatusUpdater.updateStatusAndMaybeTransition(request,
        SslRequestState.CREATED,
        "Domains all CNAMEd to the COS - transitioning request to DV by CNAME rather than redirect.",
        null,
        false
      );
      return true;
    }
    return false;
  }
}
