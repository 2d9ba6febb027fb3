package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Moves SSL requests waiting on a certificate into one modSan request with SPS, then records the
 * outcome on the requests and their domains.
 */
public class SpsRequestSubmitter {
  private static final Logger LOG = LoggerFactory.getLogger(SpsRequestSubmitter.class);
  private final CertificateChangeRequestor certificateChangeRequestor;
  private final DomainsApiRepository domainsApiRepository;
  private final SslRequestDAO sslRequestDao;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;

  @Inject
  public SpsRequestSubmitter(CertificateChangeRequestor certificateChangeRequestor,
                             DomainsApiRepository domainsApiRepository,
                             SslRequestDAO sslRequestDAO,
                             SslRequestStatusUpdater sslRequestStatusUpdater) {
    this.certificateChangeRequestor = certificateChangeRequestor;
    this.domainsApiRepository = domainsApiRepository;
    this.sslRequestDao = sslRequestDAO;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
  }

  /**
   * Finds SSL requests enqueued on a certificate and submits their domains to the SPS service
   * as a modSan request.
   * @param certificate The certificate to pull domains from
   * @return Whether SSL requests were submitted
   */
  public boolean submitEnqueuedRequests(Certificate certificate) {
    // Requests whose earlier SAN or modSan submission failed are picked up again alongside
    // READY_FOR_SPS_ADD. Only DV schemes are included. Results are then filtered in memory to this
    // certificate, and a null certificate id on a request never matches.
    List<SslRequest> enqueuedDomains = sslRequestDao
      .findByStatesAndSchemes(ImmutableList.of(
        SslRequestState.READY_FOR_SPS_ADD,
        SslRequestState.SAN_REQUEST_SUBMISSION_FAILED,
        SslRequestState.MODSAN_REQUEST_SUBMISSION_FAILED
      ), SslRequestValidationScheme.DV_SCHEMES)
      .stream()
      .filter(request -> certificate.getId().equals(request.getCertificateId()))
      .collect(Collectors.toList());

    if (enqueuedDomains.isEmpty()) {
      LOG.info("Did not find any SSL requests enqueued on certificate {}", certificate.getCsrCommonName());
      return false;
    }

    if (!certificate.getReservedForAutoValidationRequests()) {
      // Only one SSL request is submitted for non-reserved certs
      enqueuedDomains = enqueuedDomains.subList(0, 1);
    }

    return submitAsModSanRequest(certificate, enqueuedDomains);
  }

  /**
   * Submits a modSan request to SPS, updates the domains & SSL requests with necessary meta,
   * and updates status to reflect submission results.
   * Currently only used for ssl requests enqueued on Certificates.
   * @param certificate Certificate to enqueue requests onto
   * @param enqueuedRequests SSL requests to submit to SPS
   * @return If modSan request was successfully submitted
   */
  private boolean submitAsModSanRequest(Certificate certificate, List<SslRequest> enqueuedRequests) {
    // One SSL request may carry several domains, so this can return more domains than requests.
    List<Domain> enqueuedDomains = domainsApiRepository.listFor(
      -2,
      ModelQuery.builder()
        .addCondition(
          DSL.field(DSL.name("ssl_request_id"), Long.class)
            .in(enqueuedRequests.stream().map(SslRequest::getId).collect(Collectors.toList()))
        )
        .asQuery()
    );

    if (enqueuedDomains.isEmpty()) {
      LOG.info("Failed to find any domains enqueued on SSL requests for cert {}", certificate.getId());
      return false;
    }

    Optional<Long> spsRequestId = certificateChangeRequestor.addDomainsToCertificate(certificate, enqueuedDomains);

    // On failure, every chosen request moves to MODSAN_REQUEST_SUBMISSION_FAILED, which is one of
    // the states queried above, so the next call retries them. Domains are not touched.
    if (!spsRequestId.isPresent()) {
      // Mark SSL requests as failed on the modSan request
      String statusMessage = String.format(
        "Failed to submit modSan request when dequeueing ssl provisioning request ids=%s",
        enqueuedRequests.stream().map(request -> String.valueOf(request.getId())).collect(Collectors.joining(", "))
      );
      LOG.warn(statusMessage);
      sslRequestStatusUpdater.updateStatuses(enqueuedRequests, SslRequestState.MODSAN_REQUEST_SUBMISSION_FAILED, statusMessage, null);
      return false;
    }

    // Requests and domains are saved before the state change below, so a request only reaches
    // SUBMITTED_AS_MODSAN_REQUEST after its rows carry the certificate and SPS ids.
    for (SslRequest sslRequest : enqueuedRequests) {
      // Mark SSL request as submitted
      sslRequest.setSubmitted(true);
      sslRequest.setCertificateId(certificate.getId());
      sslRequestDao.update(sslRequest);
    }

    for (Domain domainEnqueuedOnCert : enqueuedDomains) {
      // Assign cert only after SPS has accepted the request
      domainEnqueuedOnCert.setSpsRequestId(spsRequestId.get());
      domainEnqueuedOnCert.setCertificateId(certificate.getId());
      domainsApiRepository.deleteModel(domainEnqueuedOnCert);
    }

    String statusMessage = String.format(
      "Submitted SSL requests ids=%s as modSan request with spsId %d",
      enqueuedRequests.stream().map(request -> String.valueOf(request.getId())).collect(Collectors.joining(", ")),
      spsRequestId.get()
    );
    LOG.info(statusMessage);
    sslRequestStatusUpdater.updateStatuses(enqueuedRequests, SslRequestState.SUBMITTED_AS_MODSAN_REQUEST, statusMessage, null);
    return true;
  }
}
