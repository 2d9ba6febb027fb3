/*
 * Sends a warning email for domains whose request has been at PROVISIONING_COMPLETE for at least a
 * day and whose CNAME no longer resolves correctly. It only supplies the template, state, delay
 * and campaign id; the lookup, DNS check and send all happen in CnameUpdateReminderEmailSender.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.dns.DomainResolutionValidator;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.SslRequestState;

import java.time.temporal.ChronoUnit;

public class CnameRevertedWarningEmailSender extends CnameUpdateReminderEmailSender {

  // One day, in millis
  private static long minimumDelayMillis = ChronoUnit.DAYS
    .getDuration()
    .toMillis();
  /**
   * Email template rendered for each reverted domain.
   */
  private static String templatePath =
    "cosapiemailui.sslprovisioning.cnamerevertedwarning.template.json";
  /**
   * Only requests currently in this state are examined, so this warning targets domains that were
   * already fully provisioned.
   */
  private static SslRequestState requestState = SslRequestState.PROVISIONING_COMPLETE;

  @Inject
  public CnameRevertedWarningEmailSender(
    DomainDAO domainDAO,
    DomainResolutionValidator domainResolutionValidator,
    SslRequestDAO sslRequestDAO,
    @Named(
      "sslProvisioning"
    ) ProductNotificationEmailSendClient emailSendClient,
    @Named(
      "sslProvisioning.email.cnamerevertedwarning.campaignId"
    ) Value2<Long> emailCampaignId
  ) {
    // The delay passed up is a one-day duration. The parent uses it as the minimum delay for
    // the reminder state.
    super(
      domainDAO,
      domainResolutionValidator,
      sslRequestDAO,
      minimumDelayMillis,
      requestState,
      emailSendClient,
      templatePath,
      emailCampaignId
    );
  }
}
