/*
 * Applies an SPS status report to the stored SpsRequest and to the Certificate found by that
 * request's secure edge hostname index, then moves the linked SSL requests through their states.
 * applyStatusUpdate is the entry point. It copies the status fields onto both models, then for
 * each reported domain it updates or inserts the validation status and asks
 * SslRequestStatusUpdater for a state change. Once the SPS status is complete, it hands off to
 * markProvisioningComplete or handleCompletedSpsRequest. Domains are linked to an SPS request
 * through their sps_request_id column. The request and the certificate are written back only at
 * the end of applyStatusUpdate.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.SpsRequestStatus;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SpsRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpsRequestStatusUpdater {
  private static final Logger LOG = LoggerFactory.getLogger(SpsRequestStatusUpdater.class);
  private final CertificateDAO certificateDao;
  private final DomainsApiRepository domainsApiRepository;
  private final DomainValidationStatusDAO domainValidationStatusDao;
  private final SpsRequestDAO spsRequestDao;
  private final SslRequestRepository sslRequestRepository;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;
  private final TicketIdClient ticketClient;
  /**
   * Namespace passed to the ticket client each time a new domain validation status needs an id; it
   * is read through get() on every insert, not once at construction.
   */
  private final ConfigValue<String> ticketNamespace;


  @Inject
  public SpsRequestStatusUpdater(CertificateDAO certificateDAO,
                                 DomainsApiRepository domainRepository,
                                 DomainValidationStatusDAO domainValidationStatusDAO,
                                 SpsRequestDAO spsRequestDAO,
                                 SslRequestRepository sslRequestRepository,
                                 SslRequestStatusUpdater sslRequestStatusUpdater,
                                 TicketIdClient ticketClient,
                                 @Named("hubspot.tickets.buffer.namespace.sslProvisioning") ConfigValue<String> ticketNamespace) {
    this.certificateDao = certificateDAO;
    this.domainsApiRepository = domainRepository;
    this.domainValidationStatusDao = domainValidationStatusDAO;
    this.spsRequestDao = spsRequestDAO;
    this.sslRequestRepository = sslRequestRepository;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
    this.ticketClient = ticketClient;
    this.ticketNamespace = ticketNamespace;
  }

  /**
   * Both models are changed in memory and saved only at the end, after the domain validation rows
   * and SSL request states have already been written; a failure partway through can therefore
   * leave those writes stored while the request and certificate rows stay unchanged.
   */
  public void applyStatusUpdate(SpsRequestStatus spsRequestStatus, SpsRequest request) {
    LOG.debug("Current status of request spsId={} found to be {}.", request.getSpsId(), spsRequestStatus.getStatus());

    // The certificate is found by the request's secure edge hostname index, not by SPS id; the SPS
    // id appears only in the error text.
    Optional<Certificate> certificateOpt = certificateDao.getByEdgeHostnameIdx(request.getSecureEdgeHostnameIdx());
    OptionalConverter.getOrThrowFormatted(certificateOpt, "Failed to retrieve certificate for sps id=%d", spsRequestStatus.getSpsId());
    Certificate certificate = certificateOpt.get();

    // update models
    certificate.setStatus(spsRequestStatus.getStatus());
    certificate.setLastStatusChange(spsRequestStatus.getLastStatusChange().getTime());
    request.setStatus(spsRequestStatus.getStatus());
    request.setLastStatusChange(spsRequestStatus.getLastStatusChange().getTime());
    // StringUtils.substring keeps at most the first 75 characters and passes null through, so a
    // 120-character progress text is stored as its first 75 characters.
    request.setWorkflowProgress(StringUtils.substring(spsRequestStatus.getWorkflowProgress(), 0, 75));

    // Names of domains that already have a stored validation status for this SPS request, loaded
    // once per call; persistDomainValidationStatus uses the set to choose between update and
    // insert, and the set is not changed as new rows are inserted.
    Set<String> existingDomains = domainValidationStatusDao.findBySpsRequestId(request.getSpsId())
      .stream()
      .map(DomainValidationStatus::getDomainName)
      .collect(Collectors.toSet());

    // Domain statuses are skipped when the report has none or its overall status is a failure
    // status, so a failed request neither stores DV rows nor moves SSL requests forward here.
    if (spsRequestStatus.getDvStatuses() != null && !SpsRequest.isFailureStatus(spsRequestStatus.getStatus())) {
      for (DomainValidationStatus spsDvStatus : spsRequestStatus.getDvStatuses()) {
        persistDomainValidationStatus(spsDvStatus, request.getSpsId(), existingDomains);
        // Runs for every reported domain, whether it is new or already stored; the call names both
        // an expected current state and a target state.
        sendDomainValidationNotification(spsDvStatus, request.getSpsId());
      }
    }


    // Any complete status marks the request complete, whether it succeeded or not. A success
    // status goes to markProvisioningComplete, and every other complete status goes to
    // handleCompletedSpsRequest.
    if (SpsRequest.isCompleteStatus(spsRequestStatus.getStatus())) {
      request.setComplete(true);

      if (SpsRequest.isSuccessStatus(spsRequestStatus.getStatus())) {
        markProvisioningComplete(request);
      } else {
        handleCompletedSpsRequest(request, spsRequestStatus);
      }
    }

    // The request is saved before the certificate, after all per-domain and per-SSL-request writes
    // made above.
    spsRequestDao.update(request);
    certificateDao.update(certificate);
  }

  /**
   * Saves a given SPS domain validation status.
   * Updates the stored status if the domain already has one.
   * If not, sets the attached req id, generates an id and inserts it.
   */
  @VisibleForTesting
  void persistDomainValidationStatus(DomainValidationStatus status, long requestId, Set<String> existingDomains) {
    // Matching is by domain name alone, within the set already limited to this SPS request.
    if (existingDomains.contains(status.getDomainName())) {
      domainValidationStatusDao.update(status.getDomainName(), requestId, status);
    } else {
      status.setSpsRequestId(requestId);
      // The caller's status object is changed in place, so it leaves this method carrying the
      // request id and the newly drawn id.
      status.setId(ticketClient.getNextTicketId(ticketNamespace.get()));
      domainValidationStatusDao.insert(status);
    }
  }

  @VisibleForTesting
  void sendDomainValidationNotification(DomainValidationStatus status, long requestId) {
    // Only the first domain row matching both this name and this SPS request is used; with no
    // match, nothing is sent.
    Optional<Domain> maybeDomain = domainsApiRepository.findFirst(
      -2,
      ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("domain"), String.class).eq(status.getDomainName()))
          .addCondition(DSL.field(DSL.name("sps_request_id"), Long.class).eq(requestId))
          .asQuery()
    );

    if (maybeDomain.isPresent()) {
      // A pending status moves SUBMITTED_AS_MODSAN_REQUEST to DV_PENDING_VALIDATION, and a valid
      // status moves DV_PENDING_VALIDATION to DOMAIN_VALIDATED_CPS_IN_PROGRESS; any other DV
      // status asks for no change.
      if (status.isPending()) {
        String auditMessage = String.format(
          "Tokens acquired for domains on sps request id=%d. Sending validation email to customer if not already sent.",
          requestId
        );
        LOG.info(auditMessage);
        sslRequestStatusUpdater.updateStatusForRequestInState(
          maybeDomain.get().getSslRequestId(),
          SslRequestState.SUBMITTED_AS_MODSAN_REQUEST,
          SslRequestState.DV_PENDING_VALIDATION,
          auditMessage,
          status.getStatus()
        );
      } else if (status.isValid()) {
        String auditMessage = String.format("Domain %s successfully passed DV", status.getDomainName());
        LOG.info(auditMessage);
        sslRequestStatusUpdater.updateStatusForRequestInState(
          maybeDomain.get().getSslRequestId(),
          SslRequestState.DV_PENDING_VALIDATION,
          SslRequestState.DOMAIN_VALIDATED_CPS_IN_PROGRESS,
          auditMessage,
          status.getStatus()
        );
      }
    }
  }

  /**
   * Handles complete statuses that are not success statuses, and gives every distinct SSL request
   * among this SPS request's domains one state derived from the status text.
   */
  @VisibleForTesting
  void handleCompletedSpsRequest(SpsRequest spsRequest, SpsRequestStatus spsRequestStatus) {
    List<Domain> domains = domainsApiRepository.listFor(
      -2,
      ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("sps_request_id"), Long.class).eq(spsRequest.getSpsId()))
        .asQuery()
    );

    // With no domains there are no SSL requests to move, so the method logs and returns without
    // throwing, and applyStatusUpdate still saves the request as complete.
    if (domains.isEmpty()) {
      LOG.error("Failed to locate domains associated with completed sps request id={}", spsRequest.getId());
      return;
    }

    // Map the final SPS status to a new state for each affected SSL request
    Set<Long> sslRequestIds = domains.stream().map(Domain::getSslRequestId).collect(Collectors.toSet());
    // Because the ids were collected into a set, an SSL request with three domains on this SPS
    // request gets one update, not three.
    for (Long sslRequestId : sslRequestIds) {
      // Default for any complete status other than the two matched below. The match ignores case,
      // so a status of "CPS Cancelled" yields SPS_REQUEST_CANCELLED.
      SslRequestState sslRequestState = SslRequestState.EXCEPTION_DURING_STATE_TRANSITION;
      if ("cps failed".equalsIgnoreCase(spsRequestStatus.getStatus())) {
        sslRequestState = SslRequestState.SPS_REQUEST_FAILED;
      } else if ("cps cancelled".equalsIgnoreCase(spsRequestStatus.getStatus())) {
        sslRequestState = SslRequestState.SPS_REQUEST_CANCELLED;
      }

      String auditMessage = String.format(
        "SPS request sps_id=%d completed unexpectedly with status %s.",
        spsRequest.getSpsId(),
        spsRequestStatus.getStatus()
      );

      LOG.info(auditMessage);
      sslRequestStatusUpdater.updateStatusById(
        sslRequestId,
        sslRequestState,
        auditMessage,
        spsRequestStatus.getStatus()
      );
    }
  }

  /**
   * Handles a complete success status. It loads the domains on this SPS request, then the SSL
   * requests they belong to by id, and advances each SSL request according to its validation
   * scheme.
   */
  @VisibleForTesting
  void markProvisioningComplete(SpsRequest spsRequest) {
    List<Domain> domains = domainsApiRepository.listFor(
      -2,
      ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("sps_request_id"), Long.class).eq(spsRequest.getSpsId()))
        .asQuery()
    );
    List<SslRequest> sslRequests = sslRequestRepository.listFor(
      -2,
      ModelQuery.builder()
        .addCondition(
          DSL.field(DSL.name("id"), Long.class)
            .in(domains.stream().map(Domain::getSslRequestId).collect(Collectors.toSet()))
        )
        .asQuery()
    );

    // The logged id is the request's own id, not its SPS id.
    if (sslRequests.isEmpty()) {
      LOG.error("Failed to locate domains associated with completed sps request id={}", spsRequest.getId());
      return;
    }

    // Only the two listed schemes are advanced: the akamai-response scheme goes straight to
    // PROVISIONING_COMPLETE, the customer-response scheme goes to CNAME_UPDATE_TO_SECURE_REQUIRED,
    // and SSL requests with any other scheme keep their state.
    for (SslRequest sslRequest : sslRequests) {
      if (SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE == sslRequest.getValidationScheme()) {
        sslRequestStatusUpdater.updateStatus(
          sslRequest,
          SslRequestState.PROVISIONING_COMPLETE,
          "Certificate deployed; provisioning complete.",
          spsRequest.getStatus()
        );
      } else if (SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE == sslRequest.getValidationScheme()) {
        sslRequestStatusUpdater.updateStatus(
          sslRequest,
          SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED,
          "Certificate deployed; sending CNAME update instructions.",
          spsRequest.getStatus()
        );
      }
    }
  }
}
