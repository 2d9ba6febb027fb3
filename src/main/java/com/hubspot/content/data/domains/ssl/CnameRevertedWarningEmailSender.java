package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.dns.DomainResolutionValidator;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.SslRequestState;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Warns about reverted CNAMEs on requests in PROVISIONING_COMPLETE.
 */
public class CnameRevertedWarningEmailSender extends CnameUpdateReminderEmailSender {

  // Epoch millis one day before this class was loaded
  private static long minimumDelayMillis = Instant
    .now()
    .minus(1, ChronoUnit.DAYS)
    .toEpochMilli();
  private static String templatePath =
    "cosapiemailui.sslprovisioning.cnamerevertedwarning.template.json";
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
    // The delay passed up is a fixed epoch timestamp taken once at class load, not a rolling
    // duration. It becomes the threshold for findByStateOlderThan.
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
