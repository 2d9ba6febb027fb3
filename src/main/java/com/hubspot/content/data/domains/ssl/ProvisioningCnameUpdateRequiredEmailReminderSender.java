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
 * Sends CNAME update reminders for requests still in CNAME_UPDATE_TO_SECURE_REQUIRED, using the
 * base sender with fixed settings.
 */
public class ProvisioningCnameUpdateRequiredEmailReminderSender extends CnameUpdateReminderEmailSender {
  /**
   * This is static, so it is evaluated once when the class is initialized. The cutoff stays fixed
   * at seven days before that moment.
   */
  private static long cutoffEpochMillis = Instant.now().minus(7, ChronoUnit.DAYS).toEpochMilli();
  private static String emailTemplatePath = "cosapiemailui.sslprovisioning.provisioningcnameupdatereminder.template.json";
  private static SslRequestState requiredStatus = SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED;

  @Inject
  public ProvisioningCnameUpdateRequiredEmailReminderSender(DomainDAO domainDAO,
                                                            DomainResolutionValidator domainResolutionValidator,
                                                            SslRequestDAO sslRequestDAO,
                                                            @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
                                                            @Named("sslProvisioning.email.provisioningcnameupdatereminder.campaignId") Value2<Long> emailCampaignId) {
    super(domainDAO, domainResolutionValidator, sslRequestDAO, cutoffEpochMillis, requiredStatus, emailSendClient,
          emailTemplatePath, emailCampaignId);
  }
}
