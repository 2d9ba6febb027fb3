/*
 * States an integration can be in, paired with the integration in HubSpotOwnedIntegrationStatus.
 */
package com.hubspot.content;

public enum IntegrationStatus {
  INTEGRATED,
  INTEGRATED_AND_DISABLED,
  NOT_INTEGRATED,
  WARNING,
  ERROR
}
