/*
 * Sends notification emails for a portal to its owners, taken from
 * ProductNotificationEmailRepository, plus any extra addresses. The template is rendered for those
 * addresses into request builders, and each builder is stamped with app, email, send and sender
 * ids before an asynchronous send. Failures never reach the caller, because render errors and send
 * callbacks are only logged.
 */
package com.hubspot.content.data.email;

import com.google.common.collect.Lists;
import com.hubspot.content.ClickProtos.ContactEmailRequest;
import com.hubspot.content.EmailSender;
import com.hubspot.content.EmailTemplateRenderer;
import com.hubspot.content.RenderException;
import com.hubspot.content.ResponseCallback2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductNotificationEmailSendClient {

  private static final Logger LOG = LoggerFactory.getLogger(ProductNotificationEmailSendClient.class);

  private final EmailSender emailApiSendClient;
  private final EmailTemplateRenderer emailTemplateRenderer;
  private final ProductNotificationEmailRepository productNotificationEmailRepository;
  private final Value<Integer> sendPortalId;
  private final Value<Integer> appId;

  public ProductNotificationEmailSendClient(EmailSender emailApiSendClient,
                                            EmailTemplateRenderer emailTemplateRenderer,
                                            ProductNotificationEmailRepository productNotificationEmailRepository,
                                            Value<Integer> sendPortalId,
                                            Value<Integer> appId) {
    this.emailApiSendClient = emailApiSendClient;
    this.emailTemplateRenderer = emailTemplateRenderer;
    this.productNotificationEmailRepository = productNotificationEmailRepository;
    this.sendPortalId = sendPortalId;
    this.appId = appId;
  }

  public void sendEmail(String template, Map<String, Object> dataMap, long emailId, int portalId) {
    // Passes no extra recipients, so only portal owners are addressed.
    sendEmailWithRecipients(template, dataMap, emailId, portalId);
  }

  public void sendEmailWithRecipients(String template, Map<String, Object> dataMap, long emailId, int portalId, String... recipients) {
    // Copied into a mutable list so extra recipients can be appended. Duplicates are kept, so an
    // owner who is also passed in recipients appears twice.
    Collection<String> addresses = new ArrayList<>(productNotificationEmailRepository.getPortalOwnerEmailAddresses(portalId));
    addresses.addAll(Lists.newArrayList(recipients));
    // Mind the argument order: sendEmailToAddresses takes portalId before emailId, the reverse of
    // this method.
    sendEmailToAddresses(template, dataMap, portalId, emailId, addresses);
  }

  public void sendEmailToAddresses(String template, Map<String, Object> dataMap,
                                               int portalId, long emailId, Collection<String> addresses) {
    try {
      Collection<ContactEmailRequest.Builder> emails =
          emailTemplateRenderer.renderAll(template, dataMap, portalId, addresses);
      for (ContactEmailRequest.Builder builder : emails) {
        // appId and sendPortalId are read through Value.get() for every builder, and each request
        // gets a fresh random UUID as its send id.
        builder.setAppId(appId.get())
            .setEmailId(emailId)
            .setSendId(UUID.randomUUID().toString())
            .setSenderPortalId(sendPortalId.get());
        // The send is asynchronous, so this loop does not wait. Outcomes reach only the log,
        // through the callback, which reads the email id back from the builder.
        emailApiSendClient.sendContactMessageAsyncWithDefaults(builder.build(), new ResponseCallback2() {
          @Override
          public void failed(Exception e) {
            LOG.error("Error sending email id:{} portal:{}", builder.getEmailId(), portalId, e);
          }

          @Override
          public void onResponse(HttpResponse2 response) {
            LOG.debug("Finished sending email id:{}, portal:{}", builder.getEmailId(), portalId);
          }

          @Override
          public void cancelled() {
            LOG.debug("Cancelled sending email id:{}, portal:{}", builder.getEmailId(), portalId);
          }
        });
      }
    } catch (RenderException e) {
      LOG.error("There was an error building an email with template: " + template, e);
    }
  }
}
