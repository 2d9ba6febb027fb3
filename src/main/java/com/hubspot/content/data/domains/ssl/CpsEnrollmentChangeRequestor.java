/*
 * Acts on one CPS enrollment through a cached copy of it that is loaded when the instance is
 * created. applyCertificateChange removes domains from the enrollment and sends it to CPS,
 * recording a change request when CPS reports a change. completeRemovedDomains moves SSL requests
 * awaiting removal to DEPROVISIONING_COMPLETE once their domain is gone from the cached SAN list.
 * processChangeRequests updates or completes tracked change requests using the cached pending
 * changes. All three read the same cached enrollment, so their results depend on whether it was
 * refreshed by a successful change.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.CpsClient;
import com.hubspot.content.Enrollment;
import com.hubspot.content.ChangeStatus;
import com.hubspot.content.EnrollmentChanges;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.CpsChangeRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs various operations against a CPS certificate record.
 */
public class CpsEnrollmentChangeRequestor {

  private static final Logger LOG = LoggerFactory.getLogger(
    CpsEnrollmentChangeRequestor.class
  );
  /**
   * With 15 minutes, getNextCheckTime returns now plus 900,000 ms.
   */
  private static final int CHANGE_DELAY_MINUTES = 15;

  private final CpsClient cpsApiClient;
  private final CpsChangeRequestRepository changeRequestRepository;
  private final SslRequestDAO sslRequestDao;
  private final SslRequestStatusUpdater statusUpdater;
  private final int secureEdgeHostnameIdx;
  private final Long enrollmentId;

  /**
   * Not final because refreshEnrollment replaces it after a successful change.
   */
  private Enrollment enrollment;

  CpsEnrollmentChangeRequestor(
    CpsClient cpsApiClient,
    CpsChangeRequestRepository cpsChangeRequestRepository,
    int secureEdgeHostnameIdx,
    long enrollmentId,
    Enrollment enrollment,
    SslRequestDAO sslRequestDAO,
    SslRequestStatusUpdater sslRequestStatusUpdater
  ) {
    this.cpsApiClient = cpsApiClient;
    this.changeRequestRepository = cpsChangeRequestRepository;
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    this.enrollmentId = enrollmentId;
    this.enrollment = enrollment;
    this.sslRequestDao = sslRequestDAO;
    this.statusUpdater = sslRequestStatusUpdater;
  }

  /**
   * Removes the domains from both SAN lists of the cached enrollment in place and then sends it to
   * CPS. Returns true only if CPS reported at least one change; otherwise both lists are restored.
   */
  public boolean applyCertificateChange(
    Certificate certificate,
    List<String> removedDomains
  ) {
    // Copies are taken before the in-place removal so both lists can be put back if CPS makes no
    // change.
    List<String> originalSans = new ArrayList<>(enrollment.getCsr().getSans());
    List<String> originalDnsNames = new ArrayList<>(
      enrollment.getNetworkConfiguration().getSni().getDnsNames()
    );
    enrollment
      .getCsr()
      .getSans()
      .removeAll(removedDomains);
    enrollment
      .getNetworkConfiguration()
      .getSni()
      .getDnsNames()
      .removeAll(removedDomains);

    Optional<EnrollmentChanges> cpsChangesResult = cpsApiClient.modifyEnrollment(
      this.enrollmentId,
      this.enrollment
    );
    if (
      cpsChangesResult.isPresent() &&
      !cpsChangesResult.get().getChanges().isEmpty()
    ) {
      // After a change is accepted, the enrollment is reloaded from CPS so later calls see its
      // pending changes and SANs as CPS now holds them.
      refreshEnrollment();
      // Only the first change id returned by CPS is recorded.
      changeRequestRepository.createChangeRequest(
        certificate,
        cpsChangesResult.get().getChanges().get(0)
      );
      return true;
    } else {
      // Clearing and refilling puts the original contents back in the same list objects the
      // enrollment holds.
      enrollment.getCsr().getSans().clear();
      enrollment.getCsr().getSans().addAll(originalSans);
      enrollment.getNetworkConfiguration().getSni().getDnsNames().clear();
      enrollment.getNetworkConfiguration().getSni().getDnsNames().addAll(originalDnsNames);
      return false;
    }
  }

  /**
   * Empty when the cached enrollment has no pending changes; otherwise the next check is scheduled
   * 15 minutes from now.
   */
  public Optional<Long> getNextCheckTime() {
    if (enrollment.getPendingChanges().isEmpty()) {
      return Optional.empty();
    } else {
      return Optional.of(
        Instant.now().toEpochMilli() + TimeUnit.MINUTES.toMillis(CHANGE_DELAY_MINUTES)
      );
    }
  }

  public void completeRemovedDomains() {
    // Requests in both CPS_REMOVAL_PENDING and READY_FOR_CPS_REMOVE are checked in one pass;
    // addAll assumes the DAO returns a modifiable list.
    List<SslRequest> domainsToAdvance = sslRequestDao.findByHostnameIdxAndState(
      this.secureEdgeHostnameIdx,
      SslRequestState.CPS_REMOVAL_PENDING
    );

    domainsToAdvance.addAll(
      sslRequestDao.findByHostnameIdxAndState(
        this.secureEdgeHostnameIdx,
        SslRequestState.READY_FOR_CPS_REMOVE
      )
    );

    // The SANs are copied to a set once so each request is checked against the same snapshot.
    ImmutableSet<String> enrollmentSans = ImmutableSet.copyOf(
      enrollment.getCsr().getSans()
    );

    domainsToAdvance.forEach(
      sslRequest -> {
        // A domain is treated as removed only when it is absent from the cached SAN list; requests
        // whose domain is still present stay in their current state.
        if (!enrollmentSans.contains(sslRequest.getDomain())) {
          String message = String.format(
            "Found domain %s to be absent from enrollment id %d's SAN list. " +
            "Deprovisioning complete",
            sslRequest.getDomain(),
            this.enrollmentId
          );
          LOG.debug(message);
          statusUpdater.updateStatus(
            sslRequest,
            SslRequestState.DEPROVISIONING_COMPLETE,
            message,
            null
          );
        } else {
          LOG.debug(
            "Domain {} still present in enrollment id {}'s SAN list. Not advancing to next " +
            "deprovisioning state.",
            sslRequest.getDomain(),
            this.enrollmentId
          );
        }
      }
    );
  }

  public void processChangeRequests(List<CpsChangeRequest> incompleteRequests) {
    // Pending change strings that cannot be parsed are dropped, so a tracked request for such a
    // change would be treated as no longer pending.
    Set<Long> pendingChangeIds = enrollment
      .getPendingChanges()
      .stream()
      .map(Enrollment::parseChangeId)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .collect(Collectors.toSet());

    for (CpsChangeRequest changeRequest : incompleteRequests) {
      // A change still pending in the enrollment gets its state and status refreshed from CPS; if
      // CPS returns nothing, the record is left as it was.
      if (pendingChangeIds.contains(changeRequest.getCpsChangeId())) {
        Optional<ChangeStatus> change = cpsApiClient.getChange(
          changeRequest.getEnrollmentId(),
          changeRequest.getCpsChangeId()
        );
        if (change.isPresent()) {
          changeRequestRepository.updateFromChange(changeRequest, change.get());
        }
      } else {
        // A change no longer listed as pending is taken as finished and marked complete.
        changeRequest.setComplete(true);
        changeRequestRepository.markUpdated(changeRequest);
      }
    }
  }

  private void refreshEnrollment() {
    Optional<Enrollment> enrollmentResult = cpsApiClient.getEnrollment(
      this.enrollmentId
    );
    // Fails instead of keeping the stale copy when the enrollment cannot be fetched.
    OptionalConverter.getOrThrowFormatted(
      enrollmentResult,
      "Could not fetch enrollment id {}. Cannot make assumptions about SANs on this enrollment",
      this.enrollmentId
    );
    this.enrollment = enrollmentResult.get();
  }
}
