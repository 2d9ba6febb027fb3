/*
 * Declares welcome-email sending, either from request protos that yield a SendResponse or to a hub
 * by int id and template name with nothing returned.
 */
package com.hubspot.content;

import com.hubspot.content.UsersProtos.RequestMetadata;
import java.util.Set;

/**
 * The deprecated methods take no set of WelcomeEmailProtos.Recipient; sendToHub and
 * sendWithRecipients do, alongside RequestMetadata.
 */
public interface WelcomeEmailService {
  WelcomeEmailProtos.SendResponse sendRequest(WelcomeEmailProtos.SendRequest request, RequestMetadata requestMetadata);

  @Deprecated
  WelcomeEmailProtos.SendResponse sendLegacy(WelcomeEmailProtos.LegacySendRequest req, RequestMetadata requestMetadata);

  /**
   * This and sendLegacyDefault are the only methods here that take no RequestMetadata.
   */
  @Deprecated
  void notifyHub(int portalId, String templateName);

  @Deprecated
  void sendLegacyToHub(int portalId, String templateName, RequestMetadata requestMetadata);

  void sendToHub(int portalId, String templateName, Set<WelcomeEmailProtos.Recipient> permissionContexts, RequestMetadata requestMetadata);

  @Deprecated
  WelcomeEmailProtos.SendResponse sendLegacyDefault(WelcomeEmailProtos.LegacySendRequest req);

  /**
   * Takes a RecipientRequest together with the recipient set and returns a SendResponse, whereas
   * sendToHub addresses a hub by id and returns nothing.
   */
  WelcomeEmailProtos.SendResponse sendWithRecipients(WelcomeEmailProtos.RecipientRequest recipientRequest, Set<WelcomeEmailProtos.Recipient> permissionContexts, RequestMetadata requestMetadata);
}
