/*
 * Read-side contract for scope sets and tokens, looked up by hub, user, or token string.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Set;

public interface ScopeStore {
  public Set<String> getHubScopes(int hubId);

  public Set<String> getHubUserScopes(int hubId, int userId);

  public Set<String> getPermissionScopes(int hubId, int userId);

  /**
   * Uses the Guava Optional type, not java.util.Optional.
   */
  public Optional<TokenProtos.Token2> findToken(String token);

  public TokenProtos.Token2 getHubUserToken(int hubId, int userId);
}
