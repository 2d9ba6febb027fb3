/*
 * Turns export outcomes into transactional email requests and enqueues them on a configured send
 * queue. Both public senders go through buildEmail and then submitEmail. buildEmail renders the
 * shared template with EmailTemplateRenderer2 and fills the request from the settings and injected
 * config values. submitEmail maps the queue response to a success flag. Success emails carry the
 * link and extra context with an empty error message. Error emails carry an empty link, no extra
 * context and the error text.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportEmailSender {
  private static final String EMAIL_TEMPLATE_PATH = "exports.template.json";
  private static final Logger LOG = LoggerFactory.getLogger(ExportEmailSender.class);

  private EmailTemplateRenderer2 renderer;
  private EmailSender emailClient;

  private ConfigValue<Integer> appId;
  private ConfigValue<Integer> subscriptionId;
  private ConfigValue<String> replyTo;
  private ConfigValue<Integer> portalId;
  private ConfigValue<String> sendQueue;

  @Inject
  public ExportEmailSender(EmailTemplateRenderer2 renderer, EmailSender emailClient,
                           @Named("exports.email.app.id") ConfigValue<Integer> appId,
                           @Named("exports.email.subscription.id") ConfigValue<Integer> subscriptionId,
                           @Named("exports.email.reply.to") ConfigValue<String> replyTo,
                           @Named("exports.email.portal.id") ConfigValue<Integer> portalId,
                           @Named("exports.email.send.queue") ConfigValue<String> sendQueue) {
    this.renderer = renderer;
    this.emailClient = emailClient;

    this.appId = appId;
    this.subscriptionId = subscriptionId;
    this.replyTo = replyTo;
    this.portalId = portalId;
    this.sendQueue = sendQueue;
  }

  public boolean sendEmail(
      final ExportSettings settings,
      final Optional<String> exportName,
      final Map<String, String> details,
      final Map<String, Integer> extraContext,
      final String uri,
      String eventId) throws IOException {
    LOG.info(String.format("Emailing %s with uri %s", settings.getEmail(), uri));

    // The empty final argument is the error message, so the template receives no error text.
    return submitEmail(buildEmail(settings, exportName, details, extraContext, uri, eventId, ""));
  }

  public boolean sendErrorEmail(
       final ExportSettings settings,
       final Optional<String> exportName,
       final Map<String, String> details,
       String eventId,
       String errorMessage) throws IOException {
    LOG.info(String.format("Emailing %s about error", settings.getEmail()));

    // A new empty map supplies no extra context, and the link is passed as an empty string.
    return submitEmail(buildEmail(settings, exportName, details, Maps.<String, Integer>newHashMap(), "", eventId, errorMessage));
  }

  /**
   * The template is rendered first, because the sender name, HTML, subject and text come from the
   * rendered content. The sender name is read with get(), so a template that yields none makes
   * this throw. Subject and text are set only when present.
   */
  private ClickProtos.EmailRequest buildEmail(
      final ExportSettings settings,
      final Optional<String> exportName,
      final Map<String, String> details,
      final Map<String, Integer> extraContext,
      final String uri,
      String eventId,
      String errorMessage) throws IOException {
    RenderedContent content = renderer.renderTemplate(EMAIL_TEMPLATE_PATH, settings, exportName, details, extraContext, uri, errorMessage);

    // The recipient address goes both into the tracking event and into the message's to list. The
    // source portal id comes from configuration, while the event's portal id is the export's own
    // portal.
    ClickProtos.EmailRequest.Builder emailMessageBuilder =
        ClickProtos.EmailRequest.newBuilder()
        .setId(EventProtos.EmailEvent.newBuilder()
            .setTransactional(true)
            .setId(eventId)
            .setTo(settings.getEmail())
            .setSourcePortalId(portalId.get())
            .setPortalId(settings.getPortalId())
            .setAppId(appId.get())
            .setSubscriptionId(subscriptionId.get()))
        .addTo(settings.getEmail())
        .setFromName(content.getFromName().get())
        .addReplyTo(replyTo.get())
        .setHtml(content.getMessage());

    if (content.getSubject().isPresent()) {
      emailMessageBuilder.setSubject(content.getSubject().get());
    }

    if (content.getText().isPresent()) {
      emailMessageBuilder.setText(content.getText().get());
    }

    return emailMessageBuilder.build();
  }

  /**
   * An absent response from the queue counts as success. Otherwise the send result decides:
   * success or an ignorable failure gives true, and anything else gives false. ExportTask skips
   * the in-app notification on false.
   */
  private boolean submitEmail(ClickProtos.EmailRequest email) throws IOException{
    Optional<SendResponse> responseOption = emailClient.enqueueMessage(sendQueue.get(), email);
    if (!responseOption.isPresent()) {
      return true;
    }
    SendResponse response = responseOption.get();
    SendResult result = response.getSendResult();

    LOG.info(String.format("Response from Email API: %s", result));
    return result.isSuccess() || result.isIgnorableFailure();
  }
}
