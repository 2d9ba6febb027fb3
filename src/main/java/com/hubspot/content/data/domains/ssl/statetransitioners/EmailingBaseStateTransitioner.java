/*
 * Base for state transitioners that send a notification email. It holds the template path and
 * campaign id each subclass passes in and sends through one shared client.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class EmailingBaseStateTransitioner extends BaseStateTransitioner {

  private final ProductNotificationEmailSendClient emailSendClient;
  private final String emailTemplatePath;
  private final Value2<Long> emailCampaignId;

  public EmailingBaseStateTransitioner(
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    ProductNotificationEmailSendClient emailSendClient,
    String emailTemplatePath,
    Value2<Long> emailCampaignId
  ) {
    super(domainsApiRepository, sslProvisioningQueueService);
    this.emailSendClient = emailSendClient;
    this.emailTemplatePath = emailTemplatePath;
    this.emailCampaignId = emailCampaignId;
  }

  /**
   * Each call reads the campaign id with get() at send time and sends the fixed template. A caller
   * that passes no recipients sends an empty array.
   */
  public void sendEmail(
    int portalId,
    Map<String, Object> substitutions,
    String... recipients
  ) {
    emailSendClient.sendEmailWithRecipients(
      emailTemplatePath,
      substitutions,
      emailCampaignId.get(),
      portalId,
      recipients
    );
  }

  /**
   * Keeps the list order; an empty list gives an empty list.
   */
  public List<String> toDomainNames(List<Domain> domains) {
    return domains.stream().map(Domain::getDomain).collect(Collectors.toList());
  }
}
