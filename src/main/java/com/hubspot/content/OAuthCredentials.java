package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class OAuthCredentials {
  public abstract int getPortalId();

  public abstract String getAccessToken();

  public abstract long getExpiration();

  public abstract String getRefreshToken();

  public abstract Optional<Long> getUserId();

  public abstract Optional<Long> getAccountId();

  public abstract Optional<String> getScope();

  public abstract Optional<String> getTokenType();

  public abstract String getCurrencyCode();

  public abstract Optional<Integer> getSeats();

  public abstract Optional<Long> getLicenseId();

  /**
   * Computed on each call, so it turns true once the expiration, in epoch milliseconds, has passed.
   */
  public boolean isExpired() {
    return getExpiration() < System.currentTimeMillis();
  }
}
