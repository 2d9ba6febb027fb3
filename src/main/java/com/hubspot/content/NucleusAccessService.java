/*
 * Implements ScopeStore by delegating each call to one injected nucleus lookup, building a HubUser
 * key where both hub and user ids are needed. It holds no state beyond those collaborators, so
 * results and failures are whatever the lookups return or throw.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.util.Set;

public class NucleusAccessService implements ScopeStore {
  private final HubScopesLookup hubScopes;
  private final UserScopesLookup userScopes;
  private final HubUserScopeFetcher cachedUserScopes;
  private final TokenLookup tokenLookup;
  private final UserTokenLookup userTokenLookup;

  @Inject
  NucleusAccessService(HubScopesLookup hubScopes,
      UserScopesLookup userScopes,
      HubUserScopeFetcher cachedUserScopes,
      TokenLookup tokenLookup,
      UserTokenLookup userTokenLookup) {
    this.hubScopes = hubScopes;
    this.userScopes = userScopes;
    this.cachedUserScopes = cachedUserScopes;
    this.tokenLookup = tokenLookup;
    this.userTokenLookup = userTokenLookup;
  }

  @Override
  public Set<String> getHubScopes(int hubId) {
    return hubScopes.getScopes(hubId);
  }

  @Override
  public Set<String> getHubUserScopes(int hubId, int userId) {
    // This method and getPermissionScopes build the same HubUser key but go to different fetchers:
    // UserScopesLookup here and HubUserScopeFetcher there.
    return userScopes.fetchUserScopes(new HubUser(hubId, userId));
  }

  @Override
  public Set<String> getPermissionScopes(int hubId, int userId) {
    return cachedUserScopes.fetchScopes(new HubUser(hubId, userId));
  }

  /**
   * Looks up an access token with the nucleus service.
   *
   * @param token the access token
   * @return the token record, or absent if nucleus has none for it
   */
  @Override
  public Optional<TokenProtos.Token2> findToken(String token) {
    return tokenLookup.findToken(token);
  }

  @Override
  public TokenProtos.Token2 getHubUserToken(final int hubId, final int userId) {
    // Issues a POST to nucleus on each call; a 403 surfaces as PermissionDeniedException from
    // UserTokenLookup.
    return userTokenLookup.fetchUserToken(new HubUser(hubId, userId));
  }
}
