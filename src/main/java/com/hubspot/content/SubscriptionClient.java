/*
 * Contract for fetching and updating email subscription content for a portal. Each call takes an
 * optional subscription API URL and returns a String. updatePreferences and confirmChange also
 * carry the submitted status or confirmation.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;
import com.hubspot.content.model.email.subscriptions.SubscriptionChangeConfirmation;
import com.hubspot.content.model.email.subscriptions.SubscriptionPreferencesStatus;

import java.io.IOException;
import java.util.Optional;

@ImplementedBy(EmailSubscriptionPageRenderer.class)
public interface SubscriptionClient {

  public String getPreferencesPage(int portalId, Optional<String> subscriptionApiUrl) throws IOException;

  public String updatePreferences(int portalId, Optional<String> subscriptionApiUrl,
                                  SubscriptionPreferencesStatus status) throws IOException;

  public String confirmChange(int portalId, Optional<String> subscriptionApiUrl,
                              SubscriptionChangeConfirmation confirmation) throws IOException;

  public String getUnsubscribePage(int portalId, Optional<String> subscriptionApiUrl) throws IOException;
}
