/*
 * Describes a token info response whose JSON property names use lower case with underscores. Hub
 * id, client id and user id are derived from the refresh token, which JSON leaves out. Token type
 * defaults to "refresh".
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface RefreshTokenInfoResponse {
  String getToken();
  Optional<String> getUser();
  Optional<String> getHubDomain();
  Set<String> getScopes();
  @JsonIgnore
  RefreshToken getRefreshToken();

  /**
   * Computed once when the immutable instance is built, so it cannot be set directly and changes
   * only with the refresh token.
   */
  @Value.Derived
  default int getHubId() {
    return getRefreshToken().getHubId();
  }

  @Value.Derived
  default String getClientId() {
    return getRefreshToken().getClientId();
  }

  @Value.Derived
  default int getUserId() {
    return getRefreshToken().getUserId();
  }

  /**
   * Used only when the builder or JSON leaves the token type unset.
   */
  @Value.Default
  default String getTokenType() {
    return "refresh";
  }
}
