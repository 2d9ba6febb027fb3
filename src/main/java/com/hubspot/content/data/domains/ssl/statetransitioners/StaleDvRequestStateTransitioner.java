/*
 * Sends a stale domain-validation email for an SSL request. It loads the request's domains and
 * their validation statuses, splits the statuses into pending and not pending, and builds a list
 * of domain names for each group. The email goes out only when the request has domains and at
 * least one status is still pending. Its context holds the requested, unvalidated and validated
 * names plus their counts.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.Value;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.DomainValidationStatusDAO;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Named;

public class StaleDvRequestStateTransitioner extends EmailingBaseStateTransitioner {
  private final DomainValidationStatusDAO domainValidationStatusDao;

  @Inject
  public StaleDvRequestStateTransitioner(DomainsApiRepository domainsApiRepository,
                                         DomainValidationStatusDAO domainValidationStatusDao,
                                         SslProvisioningQueueService sslProvisioningQueueService,
                                         @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
                                         @Named("sslProvisioning.email.dvstale.campaignId") Value<Long> emailCampaignId) {
    super(domainsApiRepository,
        sslProvisioningQueueService,
        emailSendClient,
        "cosapiemailui.sslprovisioning.dvstale.template.json",
        emailCampaignId);
    this.domainValidationStatusDao = domainValidationStatusDao;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    List<Domain> domains = getDomainsRepository().findBySslRequestId(sslRequest.getPortalId().intValue(),
        sslRequest.getId());
    // domainsList is built from every domain on the request, with no filtering of null names.
    List<String> requestedDomainNames = domains.stream().map(Domain::getDomain).collect(Collectors.toList());

    // partitioningBy always yields both the true and false keys, even with no statuses, so the
    // get(true) and get(false) calls below never return null. Example: a.com pending and b.com not
    // pending give an unvalidated list of [a.com] and a validated list of [b.com].
    Map<Boolean, List<DomainValidationStatus>> partitionedValidationStatuses = domainValidationStatusDao
        .findBySslRequestId(sslRequest.getId()).stream()
        .collect(Collectors.partitioningBy(DomainValidationStatus::isPending));

    List<String> unValidatedDomainNames = partitionedValidationStatuses.get(true).stream()
        .map(DomainValidationStatus::getDomainName)
        .collect(Collectors.toList());
    List<String> validatedDomainNames = partitionedValidationStatuses.get(false).stream()
        .map(DomainValidationStatus::getDomainName)
        .collect(Collectors.toList());

    // With no domains or no pending status, nothing is sent. unValidatedCount equals the size of
    // the pending list, while totalDomainsCount counts domains rather than statuses.
    if ((!domains.isEmpty() && !unValidatedDomainNames.isEmpty())) {
      Map<String, Object> context = ImmutableMap.of("domainsList", requestedDomainNames,
          "unValidatedDomainsList", unValidatedDomainNames,
          "unValidatedCount", partitionedValidationStatuses.get(true).size(),
          "validatedDomainsList", validatedDomainNames,
          "totalDomainsCount", domains.size());

      sendEmail(sslRequest.getPortalId(),
          context,
          sslRequest.getInitiatingUser());
    }
  }
}
