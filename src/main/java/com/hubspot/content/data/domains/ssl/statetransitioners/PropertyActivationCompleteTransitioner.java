/*
 * After a property activation completes, picks the next state for the SSL request and records it
 * with a log line and a status update. The objective is checked first: DEPROVISIONING branches on
 * whether the request is ready for hostname removal, and CANCELLED_REQUEST_CLEANUP goes to
 * CANCELLATION_CLEANUP_COMPLETE. Only then does the validation scheme choose between the two DV
 * paths. A request matching none of these is still updated, to EXCEPTION_DURING_STATE_TRANSITION
 * with the default message.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Provider;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.AkamaiPropertyChangeRequestor;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyActivationCompleteTransitioner extends BaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    PropertyActivationCompleteTransitioner.class
  );
  private final Provider<AkamaiPropertyChangeRequestor> akamaiPropertyChangeRequestorProvider;
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public PropertyActivationCompleteTransitioner(
    Provider<AkamaiPropertyChangeRequestor> akamaiPropertyChangeRequestor,
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    Provider<SslRequestStatusUpdater> statusUpdaterProvider
  ) {
    super(domainsApiRepository, sslProvisioningQueueService);
    this.akamaiPropertyChangeRequestorProvider =
      akamaiPropertyChangeRequestor;
    this.statusUpdaterProvider = statusUpdaterProvider;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // These defaults hold for any request that no branch below matches, so the status update at
    // the end runs on every call.
    String message = "No target state found.";
    SslRequestState targetState = SslRequestState.EXCEPTION_DURING_STATE_TRANSITION;
    // Objective wins over scheme: a DEPROVISIONING request with
    // LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE goes to one of the two deprovisioning states, never
    // to READY_FOR_SPS_ADD.
    if (sslRequest.getObjective() == SslRequestObjective.DEPROVISIONING) {
      if (
        akamaiPropertyChangeRequestorProvider
          .get()
          .isReadyForHostnameRemoval(sslRequest)
      ) {
        message =
          "Domains on request not present in property config hostname list or HTTPS-only rule. Ready for CPS remove.";
        targetState = SslRequestState.READY_FOR_CPS_REMOVE;
      } else {
        message =
          "Domains on request not present in property config HTTPS-only rule. CNAME update to non-secure required";
        targetState = SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED;
      }
    } else if (
      sslRequest.getObjective() ==
      SslRequestObjective.CANCELLED_REQUEST_CLEANUP
    ) {
      message =
        "Domains removed from property hostname list. Cancellation cleanup complete.";
      // Checked before the validation scheme, so a cleanup request ends here whatever its scheme.
      targetState = SslRequestState.CANCELLATION_CLEANUP_COMPLETE;
    } else if (
      sslRequest.getValidationScheme() ==
      SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE
    ) {
      message =
        String.format(
          "Property activation for DV by redirect request is now complete. Ready for SPS."
        );
      targetState = SslRequestState.READY_FOR_SPS_ADD;
    } else if (
      sslRequest.getValidationScheme() ==
      SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE
    ) {
      message =
        String.format(
          "Property activation for DV by CNAME request is now complete. Ready for customer CNAME change."
        );
      targetState = SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED;
    }
    LOG.info(message);
    // The updater receives null as its last argument, as in every updateStatus call in these
    // transitioners.
    statusUpdaterProvider
      .get()
      .updateStatus(sslRequest, targetState, message, null);
  }
}
