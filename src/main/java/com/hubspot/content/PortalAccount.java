/*
 * Immutables value describing a portal account, with most fields optional. If not set when built,
 * isAuthenticated defaults to true and getTimestamp defaults to the current time in epoch
 * milliseconds at the moment the instance is created.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonView;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class PortalAccount {
  public abstract int getPortalId();

  public abstract Optional<String> getSubdomain();

  public abstract Optional<String> getName();

  /**
   * Jackson includes this property when the AdsNamespaceEntry view is active. Properties without a
   * view are also included unless default view inclusion is turned off.
   */
  @JsonView(AdsNamespace.AdsNamespaceEntry.class)
  public abstract Optional<String> getDisplayName();

  public abstract Optional<Long> getCompanyId();

  public abstract Optional<Integer> getSeats();

  @Value.Default
  public boolean isAuthenticated() {
    return true;
  }

  @Value.Default
  public long getTimestamp() {
    return System.currentTimeMillis();
  }
}
