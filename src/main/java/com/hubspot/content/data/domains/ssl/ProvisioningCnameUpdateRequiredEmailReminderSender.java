/*
 * Sends CNAME-update reminder emails for SSL requests that are waiting for the customer to point
 * their CNAME at the secure target. It supplies the parent sender with a seven-day minimum delay,
 * the CNAME_UPDATE_TO_SECURE_REQUIRED state, a template path and an injected campaign id.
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

public class ProvisioningCnameUpdateRequiredEmailReminderSender extends CnameUpdateReminderEmailSender {
  /**
   * Seven days, in millis.
   */
  private static long minimumDelayMillis = ChronoUnit.DAYS.getDuration().multipliedBy(7).toMillis();
  /**
   * Template resource name passed to the parent sender together with the email client.
   */
  private static String emailTemplatePath = "cosapiemailui.sslprovisioning.provisioningcnameupdatereminder.template.json";
  /**
   * The request state this reminder applies to, given to the parent as its required status.
   */
  private static SslRequestState requiredStatus = SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED;

  @Inject
  public ProvisioningCnameUpdateRequiredEmailReminderSender(DomainDAO domainDAO,
                                                            DomainResolutionValidator domainResolutionValidator,
                                                            SslRequestDAO sslRequestDAO,
                                                            @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
                                                            @Named("sslProvisioning.email.provisioningcnameupdatereminder.campaignId") Value2<Long> emailCampaignId) {
    // The campaign id is passed as a `Value2`, so it is read when the parent uses it rather than
    // fixed at construction.
    super(domainDAO, domainResolutionValidator, sslRequestDAO, minimumDelayMillis, requiredStatus, emailSendClient,
          emailTemplatePath, emailCampaignId);
  }
}
