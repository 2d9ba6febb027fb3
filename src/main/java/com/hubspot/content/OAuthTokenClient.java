/*
 * Deletes and looks up refresh tokens through the OAuth API client. URLs are built from the hub,
 * client and optional user ids.
 */
package com.hubspot.content;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Optional;

public class OAuthTokenClient {
  private final LegacyApiClient api;

  @Inject
  public OAuthTokenClient(@Named(OAuthClientModule.oauthClientApiName) LegacyApiClient api) {
    this.api = api;
  }

  /**
   * With a user id the call deletes one token at "refresh-tokens/hubs/5/clients/abc/users/7";
   * without one it deletes at the hub and client path.
   */
  public void deleteRefreshToken(String clientId, int hubId, Optional<Integer> userId) throws IOException {
    String url = String.format("refresh-tokens/hubs/%s/clients/%s", hubId, clientId);
    if (userId.isPresent()) {
      api.delete(String.format("%s/users/%s", url, userId.get()));
    } else {
      api.delete(url);
    }
  }

  /**
   * The three ids go both into the path and into the query parameters.
   */
  public Optional<RefreshToken> findRefreshToken(String clientId, int hubId, int userId) {
    Multimap params = HashMultimap.create();
    params.put("clientId", clientId);
    params.put("hubId", String.valueOf(hubId));
    params.put("userId", String.valueOf(userId));

    // Hub 5, client "abc" and user 7 give "refresh-tokens/hubs/5/clients/abc/users/7".
    return api.getOptional(
        String.format("refresh-tokens/hubs/%s/clients/%s/users/%s", hubId, clientId, userId),
        RefreshToken.class,
        params
    );
  }
}
