package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Source interface that can generate an immutable ActivePortalInstall.
 */
@Value.Immutable
@ImmutableStyle
public interface PortalInstallValue
{
  /**
   * Each accessor becomes a required attribute of the generated ActivePortalInstall.
   */
  int getPortalId();
  String getAppName();
  int getAppId();
}
