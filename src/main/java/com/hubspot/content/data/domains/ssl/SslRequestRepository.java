/*
 * Reads and changes SSL requests through an inherited model service whose DAO is cast back to
 * SslRequestDAO for request-specific queries. Cancellation, cleanup requests and DNS rechecks
 * record progress through SslRequestStatusUpdater, which may hand a request to the transitioner
 * mapped to its new state. Provisioning pickup selects CREATED requests past a configurable delay
 * and rechecks each one's DNS, possibly switching its scheme in place. Only after that does it
 * group them by scheme.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AbstractModelService;
import com.hubspot.content.BaseDao;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.dns.DomainResolutionUpdateChecker;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;

@LifecycleHandlers2(SslRequestCrudMixin.class)
public class SslRequestRepository
  extends AbstractModelService<SslRequest, Long, BaseDao<SslRequest, Long>> {

  private final DomainsApiRepository domainsApiRepository;
  private final DomainResolutionUpdateChecker domainResolutionUpdateChecker;
  private final SslProvisioningQueueService sslProvisioningQueueService;
  private final SslRequestStatusDAO sslRequestStatusDAO;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;
  /**
   * Read with get() on each getProvisioningRequestsByScheme call, so each run uses the value
   * current at that moment.
   */
  private final Value2<Integer> minimumSubmissionDelayMinutes;

  @Inject
  public SslRequestRepository(
    DomainsApiRepository domainsApiRepository,
    DomainResolutionUpdateChecker domainResolutionUpdateChecker,
    SslProvisioningQueueService sslProvisioningQueueService,
    SslRequestDAO sslRequestDao,
    SslRequestStatusUpdater sslRequestStatusUpdater,
    SslRequestStatusDAO sslRequestStatusDAO,
    @Named("sslProvisioning.minimumSubmissionDelayMinutes") Value2<Integer> minimumSubmissionDelayMinutes
  ) {
    // The base class holds this DAO; every getDao() cast to SslRequestDAO below depends on this
    // constructor passing one.
    super(sslRequestDao);
    this.domainsApiRepository = domainsApiRepository;
    this.domainResolutionUpdateChecker = domainResolutionUpdateChecker;
    this.sslProvisioningQueueService = sslProvisioningQueueService;
    this.sslRequestStatusDAO = sslRequestStatusDAO;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
    this.minimumSubmissionDelayMinutes = minimumSubmissionDelayMinutes;
  }

  public List<SslRequest> findByStates(Collection<SslRequestState> states) {
    return ((SslRequestDAO) getDao()).findByStates(states);
  }

  public List<SslRequest> findActiveRequests() {
    return ((SslRequestDAO) getDao()).findAll();
  }

  public List<SslRequest> findByPortalAndState(int portalId, SslRequestState state) {
    return ((SslRequestDAO) getDao()).findByHostnameIdxAndState(portalId, state);
  }

  public void updateRequestValue(Long id, int newDeployedVersion) {
    ((SslRequestDAO) getDao()).updateDeployedVersion(id.longValue(), newDeployedVersion);
  }

  /**
   * The flag is set before deleteModel so the deleted model carries it. Further work happens only
   * for customer-interruptible requests and depends on the latest status; states other than the
   * three checked below get nothing beyond the delete.
   */
  public void cancel(SslRequest sslRequest) {
    sslRequest.setCancellationRequested(true);
    deleteModel(sslRequest);
    if (sslRequest.getIsCustomerInterruptible()) {
      SslRequestStatus sslRequestStatus = sslRequestStatusDAO.findLatestStatus(
        sslRequest.getId()
      );
      // An interruptible state under another scheme falls through to the single-state checks
      // below.
      if (
        SslRequestState.INTERRUPTIBLE_STATES.contains(sslRequestStatus.getState()) &&
        sslRequest.getValidationScheme() ==
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE
      ) {
        sslProvisioningQueueService.enqueueCancelEnrollmentModification(
          sslRequest.getCertificateId()
        );
      } else if (
        SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED ==
        sslRequestStatus.getState()
      ) {
        sslRequestStatusUpdater.updateStatus(
          sslRequest,
          SslRequestState.REQUEST_CANCELLED,
          "Request cancelled in CNAME update required state.",
          null
        );
      } else if (SslRequestState.CREATED == sslRequestStatus.getState()) {
        sslRequestStatusUpdater.updateStatus(
          sslRequest,
          SslRequestState.REQUEST_CANCELLED,
          "Request cancelled before being assigned to cert.",
          null
        );
      }
    }
  }

  /**
   * Copies portal, certificate, user, domain count, scheme and domain into a new request with
   * objective CANCELLED_REQUEST_CLEANUP and -1 as its id argument.
   */
  public SslRequest createCancellationCleanupRequest(SslRequest sslRequest) {
    SslRequest cleanupRequest = new SslRequest(
      -1L,
      sslRequest.getPortalId().intValue(),
      sslRequest.getCertificateId(),
      false,
      sslRequest.getInitiatingUser(),
      null,
      sslRequest.getNumDomainsInRequest(),
      sslRequest.getValidationScheme(),
      sslRequest.getDomain(),
      false,
      SslRequestObjective.CANCELLED_REQUEST_CLEANUP,
      false
    );
    cleanupRequest.setIsCustomerInterruptible(false);
    // Runs before the status write; the status row is keyed by cleanupRequest.getId(), so it
    // records whatever id the request holds after this call.
    onTransitionStart(cleanupRequest);
    // updateStatus transitions by default, so the transitioner mapped to
    // CNAME_UPDATE_TO_NON_SECURE_REQUIRED, if any, runs before this method returns.
    sslRequestStatusUpdater.updateStatus(
      cleanupRequest,
      SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED,
      "Cleanup request created: reversion to non-secure CNAME now required.",
      null
    );

    return cleanupRequest;
  }

  /**
   * Example: with a delay of 15 minutes the offset is 900,000 ms, so at epoch millis 1,000,000,000
   * only CREATED requests older than 999,100,000 are read.
   */
  public Map<SslRequestValidationScheme, List<SslRequest>> getProvisioningRequestsByScheme() {
    // Only requests created at least the minimum submission delay ago are picked up.
    long minimumCreateMillisAgo =
      Instant.now().toEpochMilli() -
      TimeUnit.MILLISECONDS.convert(
        minimumSubmissionDelayMinutes.get().intValue(),
        TimeUnit.MINUTES
      );

    List<SslRequest> provisioningRequests = ((SslRequestDAO) getDao())
      .findByStateOlderThan(SslRequestState.CREATED, Long.valueOf(minimumCreateMillisAgo))
      .stream()
      .filter(request -> request.getObjective() == SslRequestObjective.PROVISIONING)
      .collect(Collectors.toList());

    // Must precede grouping: checkDnsAndTransition may switch a request's scheme in place, and
    // grouping then files it under the new one. An exception from any request ends the call with
    // no map.
    provisioningRequests.forEach(this::checkDnsAndTransition);

    // Schemes with no requests have no key in the map; groupingBy throws on a request whose scheme
    // is null.
    return provisioningRequests
      .stream()
      .collect(Collectors.groupingBy(SslRequest::getValidationScheme));
  }

  /**
   * Requests already on LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE, or whose domain's DNS is not correct
   * after the check, are left unchanged.
   */
  private void checkDnsAndTransition(SslRequest sslRequest) {
    // Verify latest resolution in DNS before proceeding
    Optional<Domain> domainOptional = domainsApiRepository.findFirst(
      sslRequest.getPortalId().intValue(),
      ModelQuery
        .builder()
        .addCondition(DSL.field("domain", String.class).eq(sslRequest.getDomain()))
        .asQuery()
    );
    OptionalConverter.getOrThrowFormatted(
      domainOptional,
      "Could not find domain {}",
      sslRequest.getDomain()
    );
    // Called before getIsDnsCorrect is read below, so the flag is read only after this check has
    // run.
    domainResolutionUpdateChecker.checkResolution(domainOptional.get(), true);

    if (
      sslRequest.getValidationScheme() !=
      SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE &&
      domainOptional.get().getIsDnsCorrect()
    ) {
      sslRequest.setValidationScheme(
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE
      );
      ((SslRequestDAO) getDao()).update(sslRequest);
      // shouldTransition is false: a second CREATED row is written but no transitioner runs, so
      // the request stays CREATED.
      sslRequestStatusUpdater.updateStatusAndMaybeTransition(
        sslRequest,
        SslRequestState.CREATED,
        "Domains all CNAMEd to the COS - transitioning request to DV by CNAME rather than redirect.",
        null,
        false
      );
    }
  }
}
