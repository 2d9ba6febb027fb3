/*
 * Access token details, serialized to JSON with snake_case names and implemented immutably by
 * AccessTokenInfoResponse. The hub, app and user ids and the expiry are all derived from the
 * signed AccessToken, which is left out of JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import com.hubspot.content.AccessTokenProtos.AccessToken;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface AccessTokenInfo {
  String getToken();
  Optional<String> getUser();
  Optional<String> getHubDomain();
  Set<String> getScopes();
  @JsonIgnore AccessToken getSignedAccessToken();
 
  @Value.Derived
  default int getHubId() {
    return getSignedAccessToken().getHubId();
  }

  @Value.Derived
  default int getAppId() {
    return getSignedAccessToken().getAppId();
  }

  @Value.Derived
  default long getExpiresIn() {
    // AccessTokenInfoResponse stores this value when it is constructed, so the seconds count is
    // fixed at build time rather than when it is read.
    return TokenEncoding.secondsUntilExpiry(getSignedAccessToken());
  }

  @Value.Derived
  default int getUserId() {
    return getSignedAccessToken().getUserId();
  }

  @Value.Default
  default String getTokenType() {
    return "access";
  }
}
