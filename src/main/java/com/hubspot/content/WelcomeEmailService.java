package com.hubspot.content;

import java.util.Set;

/**
 * The deprecated methods take no set of Permissions.PermissionContext; sendToHub and
 * sendWithRecipients do, alongside RequestMetadata.
 */
public interface WelcomeEmailService {
  Permissions.SendResponse sendRequest(Permissions.SendRequest request, RequestMetadata requestMetadata);

  @Deprecated
  Permissions.SendResponse sendLegacy(Permissions.LegacySendRequest req, RequestMetadata requestMetadata);

  @Deprecated
  void notifyHub(int portalId, String templateName);

  @Deprecated
  void sendLegacyToHub(int portalId, String templateName, RequestMetadata requestMetadata);

  void sendToHub(int portalId, String templateName, Set<Permissions.PermissionContext> permissionContexts, RequestMetadata requestMetadata);

  @Deprecated
  Permissions.SendResponse sendLegacyDefault(Permissions.LegacySendRequest req);

  Permissions.SendResponse sendWithRecipients(Permissions.RecipientRequest recipientRequest, Set<Permissions.PermissionContext> permissionContexts, RequestMetadata requestMetadata);
}
