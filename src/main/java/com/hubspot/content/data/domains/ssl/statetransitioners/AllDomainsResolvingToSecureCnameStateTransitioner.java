/*
 * Builds a shared message prefix, then records the request's next state according to its
 * validation scheme. Only the Akamai-response path emails the initiating user, sending the names
 * and count of the domains tied to the request before the status is recorded. Every path hands the
 * next state to the updater, which may in turn run that state's transitioner.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
Summary: All domains are now resolving to the secure CNAME. DV requests with the Akamai challenge
response move on to READY_FOR_SPS_ADD, all others are complete.
 */
public class AllDomainsResolvingToSecureCnameStateTransitioner
  extends EmailingBaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    AllDomainsResolvingToSecureCnameStateTransitioner.class
  );
  /**
   * Looked up with get() only when a transition runs, not at construction, since the updater is
   * itself constructed with a map of transitioners.
   */
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public AllDomainsResolvingToSecureCnameStateTransitioner(
    Provider<SslRequestStatusUpdater> statusUpdaterProvider,
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named("sslProvisioning.email.domainsResolving.campaignId") Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.domainsResolving.template.json",
      emailCampaignId
    );
    this.statusUpdaterProvider = statusUpdaterProvider;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    String message = String.format(
      "All domains found to be resolving to secure cname for request id=%d.",
      sslRequest.getId()
    );
    if (
      SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE ==
      sslRequest.getValidationScheme()
    ) {
      // Domains are found by portal and this request's id, then reduced to names; the list size is
      // the domainsCount sent to the template.
      List<?> domains = toDomainNames(
        getDomainsRepository()
          .findBySslRequestId(
            sslRequest.getPortalId().intValue(),
            sslRequest.getId().longValue()
          )
      );
      // The email goes out before the status update, so if sendEmail throws, READY_FOR_SPS_ADD is
      // never recorded and the calling updater records the exception.
      sendEmail(
        sslRequest.getPortalId(),
        ImmutableMap.of(
          "domains",
          domains,
          "domainsCount",
          Integer.valueOf(domains.size()),
          "portalId",
          sslRequest.getPortalId()
        ),
        sslRequest.getInitiatingUser()
      );
      String statusMessage =
        message +
        " DV request with Akamai challenge response - domains resolving, ready for SPS.";
      LOG.info(statusMessage);
      statusUpdaterProvider
        .get()
        .updateStatus(sslRequest, SslRequestState.READY_FOR_SPS_ADD, statusMessage, null);
    } else {
      String statusMessage =
        message +
        " Advancing to complete state because this request did not use Akamai's automatic response to DV challenge.";
      LOG.info(statusMessage);
      // No email is sent on this path; the request goes straight to PROVISIONING_COMPLETE.
      statusUpdaterProvider
        .get()
        .updateStatus(
          sslRequest,
          SslRequestState.PROVISIONING_COMPLETE,
          statusMessage,
          null
        );
    }
  }
}
