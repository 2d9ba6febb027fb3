/*
 * Declares read accessors for an id, hub id, scope id and on/off flag.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface LegacyHubScopeOverrideView {
  int getId();

  int getHubId();

  int getScopeId();

  boolean isOnOff();
}
