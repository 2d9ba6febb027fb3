/*
 * Posts an in-app notification about a finished export. It renders the notification template
 * through the same context builder as the emails and passes the built notification to the
 * notification client. Settings without a user id are skipped with a warning and no rendering.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportNotificationSender {
  private static final String NOTIFICATION_TEMPLATE_PATH = "exports.notification.template.json";
  private static final Logger LOG = LoggerFactory.getLogger(ExportNotificationSender.class);
  private EmailTemplateRenderer2 renderer;
  private PeanoQueryService notificationClient;

  @Inject
  public ExportNotificationSender(EmailTemplateRenderer2 renderer, PeanoQueryService notificationClient) {
    this.renderer = renderer;
    this.notificationClient = notificationClient;
  }

  public void sendNotification(ExportSettings settings, Optional<String> exportName, Map<String, String> details, Map<String, Integer> extraContext, String link) {
    if (! settings.getUserId().isPresent()) {
      LOG.warn("No user id present, skipping prod notify. Consider updating your front-end code to use the latest ExportDialog to take advantage of in-app notifications.");
      return;
    }

    // An empty error message is passed. The rendered subject becomes the title and the rendered
    // text becomes the message. Both are read with get(), so a template lacking either makes this
    // throw before anything is sent.
    RenderedContent message = renderer.renderTemplate(NOTIFICATION_TEMPLATE_PATH, settings, exportName, details, extraContext, link, "");

    NotificationModels.ClientNotification notification = NotificationModels.ClientNotification.newBuilder()
        .setPortalId(settings.getPortalId())
        .setUserId(settings.getUserId().get())
        .setTitle(message.getSubject().get())
        .setDescription("")
        .setLink(link)
        .setMessage(message.getText().get())
        .setSource("Exports:NotificationCenter")
        .setType(NotificationModels.NotificationType.EXPORTS)
        .build();

    notificationClient.countBy(notification);
  }
}
