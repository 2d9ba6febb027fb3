/*
 * Records SSL request status changes as new history rows and, when asked, runs the
 * StateTransitioner mapped to the new state. Every public method ends in
 * updateStatusAndMaybeTransition. The bulk and lookup variants first load the matching requests
 * through SslRequestDAO and then update each one. Transitioners can call back into updateStatus,
 * so one update may chain through several states inside a single call stack.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.data.domains.ssl.statetransitioners.StateTransitioner;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SslRequestStatusUpdater {

  private static final Logger LOG = LoggerFactory.getLogger(SslRequestStatusUpdater.class);
  private final SslRequestStatusDAO sslRequestStatusDAO;
  private final SslRequestDAO sslRequestDAO;
  /**
   * States absent from this map are only recorded; no transition follows.
   */
  private final Map<SslRequestState, StateTransitioner> statesToTransitioners;

  @Inject
  public SslRequestStatusUpdater(
    SslRequestStatusDAO sslRequestStatusDao,
    SslRequestDAO sslRequestDao,
    @Named("sslProvisioning.statesToTransitionersMapping") Map<SslRequestState, StateTransitioner> statesToTransitioners
  ) {
    this.sslRequestStatusDAO = sslRequestStatusDao;
    this.sslRequestDAO = sslRequestDao;
    this.statesToTransitioners = statesToTransitioners;
  }

  public void updateStatus(
    SslRequest sslRequest,
    SslRequestState state,
    String message,
    String akamaiStatus
  ) {
    updateStatusAndMaybeTransition(sslRequest, state, message, akamaiStatus, true);
  }

  public void updateStatusAndMaybeTransition(
    SslRequest sslRequest,
    SslRequestState state,
    String message,
    String akamaiStatus,
    boolean shouldTransition
  ) {
    // The status row is inserted before the transitioner runs, so the history shows the target
    // state even when its transition then fails.
    try {
      sslRequestStatusDAO.insert(
        sslRequest.getId(),
        state,
        Instant.now().toEpochMilli(),
        message,
        akamaiStatus
      );
      if (shouldTransition && statesToTransitioners.containsKey(state)) {
        LOG.debug(
          "Transitioning request id {} into state {}",
          sslRequest.getId(),
          state.toString()
        );
        statesToTransitioners.get(state).transition(sslRequest);
      }
    } catch (Exception e) {
      String errorMessage = String.format(
        "Exception transitioning ssl request id=%d into state %s.",
        sslRequest.getId(),
        state.toString()
      );
      LOG.error(errorMessage, e);
      sslRequestStatusDAO.insert(
        sslRequest.getId(),
        SslRequestState.EXCEPTION_DURING_STATE_TRANSITION,
        Instant.now().toEpochMilli(),
        errorMessage,
        akamaiStatus
      );
      throw e;
    }
  }

  public void updateStatuses(
    Collection<SslRequest> sslRequests,
    SslRequestState state,
    String message,
    String akamaiStatus
  ) {
    sslRequests.forEach(request -> updateStatus(request, state, message, akamaiStatus));
  }

  public void updateStatusById(
    long sslRequestId,
    SslRequestState state,
    String message,
    String akamaiStatus
  ) {
    // An id with no request is ignored without error.
    Optional<SslRequest> sslRequest = sslRequestDAO.findById(sslRequestId);
    if (sslRequest.isPresent()) {
      updateStatus(sslRequest.get(), state, message, akamaiStatus);
    }
  }

  public void updateStatusForPortalInState(
    int portalId,
    SslRequestState currentState,
    SslRequestState newState,
    String message,
    String akamaiStatus
  ) {
    // The portal id goes in as the first argument of findByHostnameIdxAndState; each matching
    // request moves to newState and may transition.
    sslRequestDAO
      .findByHostnameIdxAndState(portalId, currentState)
      .forEach(request -> updateStatus(request, newState, message, akamaiStatus));
  }

  public void updateStatusForRequestsInState(
    List<Long> sslRequestIds,
    SslRequestState currentState,
    SslRequestState newState,
    String message,
    String akamaiStatus
  ) {
    // Only listed ids whose request is currently in currentState are updated; the others are
    // skipped silently.
    sslRequestDAO
      .findByIdsAndStates(sslRequestIds, Collections.singleton(currentState))
      .forEach(request -> updateStatus(request, newState, message, akamaiStatus));
  }

  public void updateStatusForRequestInState(
    long sslRequestId,
    SslRequestState currentState,
    SslRequestState newState,
    String message,
    String akamaiStatus
  ) {
    updateStatusForRequestsInState(
      ImmutableList.of(Long.valueOf(sslRequestId)),
      currentState,
      newState,
      message,
      akamaiStatus
    );
  }
}
