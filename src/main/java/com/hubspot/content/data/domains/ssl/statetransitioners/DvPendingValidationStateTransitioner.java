/*
 * For requests using LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, emails the validation paths for each
 * domain on the request; any other scheme returns at once. Domains come from the domains
 * repository by request id. Their validation statuses are loaded once, by the SPS request id of
 * the first domain, and keyed by domain name. A gap, meaning no domains or a domain lacking a
 * status or a path, records EXCEPTION_DURING_STATE_TRANSITION through the status updater and
 * stops.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.DomainValidationStatusDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DvPendingValidationStateTransitioner extends EmailingBaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    DvPendingValidationStateTransitioner.class
  );
  /**
   * Only its first occurrence in the redirect path is swapped for validateHostname before the path
   * goes into the email.
   */
  private static final String akamaiDcvHostname = "dcv.akamai.com";

  private static final String validateHostname = "validate.vendor.example";
  private final DomainValidationStatusDAO domainValidationStatusDAO;

  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public DvPendingValidationStateTransitioner(
    DomainsApiRepository domainsApiRepository,
    DomainValidationStatusDAO dvStatusDao,
    SslProvisioningQueueService sslProvisioningQueueService,
    Provider<SslRequestStatusUpdater> statusUpdaterProvider,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named(
      "sslProvisioning.email.dvPendingValidation.campaignId"
    ) Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.dvPendingValidation.template.json",
      emailCampaignId
    );
    this.domainValidationStatusDAO = dvStatusDao;
    this.statusUpdaterProvider = statusUpdaterProvider;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    if (
      sslRequest.getValidationScheme() !=
      SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE
    ) {
      return;
    }
    List<Domain> domains = getDomainsRepository()
      .findBySslRequestId(sslRequest.getPortalId(), sslRequest.getId());

    // With no domains there is no SPS request id to look up, so the request is moved to the
    // exception state and the method returns without throwing.
    if (domains.isEmpty()) {
      String message = String.format(
        "No domains found associated with ssl request id=%d",
        sslRequest.getId()
      );
      LOG.error(message);
      statusUpdaterProvider
        .get()
        .updateStatus(
          sslRequest,
          SslRequestState.EXCEPTION_DURING_STATE_TRANSITION,
          message,
          null
        );
      return;
    }

    // The first domain's SPS request id is used for every domain. A domain whose status is stored
    // under another SPS request id is not in the map and so takes the incomplete-status branch.
    long spsId = domains.get(0).getSpsRequestId();

    // Collectors.toMap throws IllegalStateException if two statuses share a domain name.
    Map<String, DomainValidationStatus> domainValidationStatuses = domainValidationStatusDAO
      .findBySpsRequestId(spsId)
      .stream()
      .collect(
        Collectors.toMap(
          DomainValidationStatus::getDomainName,
          status -> status
        )
      );

    for (Domain domain : domains) {
      DomainValidationStatus status = domainValidationStatuses.get(
        domain.getDomain()
      );
      // A domain with no status, or with either path null, has nothing to put in the email.
      if (
        status == null ||
        status.getFullPath() == null ||
        status.getRedirectFullPath() == null
      ) {
        String message = String.format(
          "Found incomplete domain validation status information for domain id=%s on sps request id=%d",
          domain.getId(),
          spsId
        );
        LOG.error(message);
        statusUpdaterProvider
          .get()
          .updateStatus(
            sslRequest,
            SslRequestState.EXCEPTION_DURING_STATE_TRANSITION,
            message,
            null
          );
        // Emails already sent for earlier domains in the loop stay sent, and later domains get
        // none.
        return;
      }
      // One email goes out per domain, each to the initiating user; for example, domains a and b
      // produce two emails.
      sendEmail(
        sslRequest.getPortalId(),
        ImmutableMap.of(
          "portalId",
          domain.getPortalId(),
          "domain",
          domain.getDomain(),
          "fullPath",
          status.getFullPath(),
          "redirectFullPath",
          status
            .getRedirectFullPath()
            .replaceFirst(akamaiDcvHostname, validateHostname)
        ),
        sslRequest.getInitiatingUser()
      );
    }
  }
}
