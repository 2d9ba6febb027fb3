/*
 * Two-attribute value, an integration with its status, implemented by
 * HubSpotOwnedIntegrationStatus.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubSpotOwnedIntegrationStatusValue {
  HubSpotOwnedIntegration getIntegration();

  IntegrationStatus getStatus();
}
