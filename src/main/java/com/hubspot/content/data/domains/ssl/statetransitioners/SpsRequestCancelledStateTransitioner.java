/*
 * Reacts to a cancelled SPS request. Unless the request's validation scheme is one of the
 * AKAMAI_RESPONSE_SCHEMES, the request moves to REQUEST_CANCELLED so forward progress stops. For
 * those schemes, the transition changes nothing.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

public class SpsRequestCancelledStateTransitioner extends BaseStateTransitioner {
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public SpsRequestCancelledStateTransitioner(DomainsApiRepository domainsRepository,
                                              SslProvisioningQueueService sslProvisioningQueueService,
                                              Provider<SslRequestStatusUpdater> statusUpdaterProvider) {
    super(domainsRepository, sslProvisioningQueueService);
    this.statusUpdaterProvider = statusUpdaterProvider;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // Membership in the scheme set decides the whole outcome, and the status updater is fetched
    // from its Provider only when this branch runs.
    if (!SslRequestValidationScheme.AKAMAI_RESPONSE_SCHEMES.contains(sslRequest.getValidationScheme())) {
      statusUpdaterProvider.get().updateStatus(sslRequest,
          SslRequestState.REQUEST_CANCELLED,
          "SPS request cancelled; stopping forward progress and creating cleanup request.", null);
    }
  }

}
