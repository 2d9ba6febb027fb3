/*
 * Clears the secure CNAME from a request's domain. It loads the domain matching the request's
 * portal and domain name, clears its SSL CNAME and DNS-correct flag, and saves it through
 * clearModel. The initiating user is emailed the domain and its primary CNAME, but only when the
 * domain was resolving or DNS-correct before the reset.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.dns.CNameGenerator;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;

import org.jooq.impl.DSL;

public class CNAMEUpdateToNonSecureRequiredTransitioner
  extends EmailingBaseStateTransitioner {

  /**
   * Supplies the primary CNAME sent as correctCname in the email.
   */
  private final CNameGenerator cNameGenerator;

  @Inject
  public CNAMEUpdateToNonSecureRequiredTransitioner(
    CNameGenerator cNameGenerator,
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named("sslProvisioning.email.cnameupdatetononsecurerequired.campaignId") Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.cnameupdatetononsecurerequired.template.json",
      emailCampaignId
    );
    this.cNameGenerator = cNameGenerator;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // The portal id goes both to findFirst and into the query condition. A missing domain throws,
    // and the updater records an exception state.
    Domain domain = getDomainsRepository()
      .findFirst(
        sslRequest.getPortalId().intValue(),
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
    // Only notify when the domain was pointed at us before the secure CNAME is cleared.
    boolean shouldNotify = domain.getIsResolving() || domain.getIsDnsCorrect();
    domain.setSslCname(null);
    // Must stay after shouldNotify is computed; moved earlier, the getIsDnsCorrect half of that
    // test would always be false.
    domain.setIsDnsCorrect(false);
    // Both edits are saved together through clearModel, as the secure-CNAME transitioner also does
    // after setting its CNAME.
    getDomainsRepository().clearModel(domain);
    if (shouldNotify) {
      // Example: a domain that was resolving but not DNS-correct still triggers the email; one
      // that was neither is cleared silently.
      sendEmail(
        sslRequest.getPortalId(),
        ImmutableMap
          .<String, Object>builder()
          .put("domain", domain.getDomain())
          .put("correctCname", cNameGenerator.getPrimaryCname(domain))
          .put("portalId", sslRequest.getPortalId())
          .build(),
        sslRequest.getInitiatingUser()
      );
    }
  }
}
