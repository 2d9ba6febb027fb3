/*
 * Forwards welcome-email sends to WelcomeEmailService, choosing the service method by the
 * overload's request type and passing the caller's RequestMetadata on unchanged. The deprecated
 * overloads without metadata call their counterparts with the default instance.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.WelcomeEmailProtos.LegacySendRequest;
import com.hubspot.content.WelcomeEmailProtos.RecipientRequest;
import com.hubspot.content.WelcomeEmailProtos.SendRequest;
import com.hubspot.content.WelcomeEmailProtos.SendResponse;

public class WelcomeEmailFacade {
  private final WelcomeEmailService service;

  @Inject
  public WelcomeEmailFacade(final WelcomeEmailService service) {
    this.service = service;
  }

  public SendResponse create(SendRequest request, final UsersProtos.RequestMetadata callback) {
    return service.sendRequest(request, callback);
  }

  public SendResponse create(final RecipientRequest request, final UsersProtos.RequestMetadata callback) {
    // Recipient requests go through sendWithRecipients, with null as its second argument.
    return service.sendWithRecipients(request, null, callback);
  }

  @Deprecated
  public SendResponse create(LegacySendRequest legacyRequest, final UsersProtos.RequestMetadata callback) {
    return service.sendLegacy(legacyRequest, callback);
  }

  /**
   * update returns nothing; it only triggers the service's legacy send for the hub with the given
   * timezone.
   */
  public void update(final int hubId, final String timezone, final UsersProtos.RequestMetadata callback) {
    service.sendLegacyToHub(hubId, timezone, callback);
  }

  /**
   * The callback-less overloads substitute the RequestMetadata default instance.
   */
  @Deprecated
  public SendResponse create(LegacySendRequest legacyRequest) {
    return create(legacyRequest, UsersProtos.RequestMetadata.getDefaultInstance());
  }

  @Deprecated
  public void update(final int hubId, final String timezone) {
    update(hubId, timezone, UsersProtos.RequestMetadata.getDefaultInstance());
  }
}
