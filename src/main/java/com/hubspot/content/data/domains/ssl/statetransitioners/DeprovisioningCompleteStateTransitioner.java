/*
 * Finishes deprovisioning for one SSL request. It finds the request's domain in its portal, clears
 * the domain's SSL settings, saves it, and emails the initiating user with the domain name. A
 * missing domain throws IllegalStateException before anything is cleared or sent.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;

import javax.inject.Inject;
import javax.inject.Named;

import org.jooq.impl.DSL;

public class DeprovisioningCompleteStateTransitioner extends EmailingBaseStateTransitioner {

  @Inject
  public DeprovisioningCompleteStateTransitioner(
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named(
      "sslProvisioning.email.deprovisioning.complete.campaignId"
    ) Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.deprovisioning.complete.template.json",
      emailCampaignId
    );
  }

  @Override
  public void transition(SslRequest sslRequest) {
    Domain domain = getDomainsRepository()
      .findFirst(
        sslRequest.getPortalId(),
        ModelQuery
          .builder()
          .addCondition(
            DSL.field(DSL.name("portal_id"), Integer.class).eq(sslRequest.getPortalId())
          )
          .addCondition(
            DSL.field(DSL.name("domain"), String.class).eq(sslRequest.getDomain())
          )
          .asQuery()
      )
      .orElseThrow(
        () ->
          new IllegalStateException(
            String.format(
              "Could not find domain for SSL request id %d",
              sslRequest.getId()
            )
          )
      );

    // The domain is cleared and saved before the email, so if sendEmail throws, the domain is
    // already deprovisioned.
    domain.clearSslSettings();
    getDomainsRepository().clearModel(domain);

    // The template gets only the domain name; unlike the other emails in these transitioners, it
    // gets no portalId substitution.
    sendEmail(
      sslRequest.getPortalId(),
      ImmutableMap.of("domain", domain.getDomain()),
      sslRequest.getInitiatingUser()
    );
  }
}
