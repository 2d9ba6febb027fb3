/*
 * Fetches the live scope set for a user on a hub from the Nucleus service. The generic query entry
 * point casts its key to HubUser and delegates to fetchScopes.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Set;

@Singleton
public class HubUserScopeFetcher extends AbstractFetcher {

  private final NucleusClient cacheClient;

  @Inject
  public HubUserScopeFetcher(NucleusClient cacheClient) {
    this.cacheClient = cacheClient;
  }

  public Set<String> fetchScopes(HubUser hubUser) {
    // The path is built from segments as hubs/{hubId}/users/{userId}/scopes/live.
    HttpResponse2 resp = cacheClient.getJson(
        "hubs", hubUser.getHubId(),
        "users", hubUser.getUserId(),
        "scopes", "live");

    // checkSuccess runs before the body is turned into a set of strings.
    return cacheClient.toStringSet(cacheClient.checkSuccess(resp));
  }

  @Override
  public Object query(Object keyObject) {
    // A key that is not a HubUser fails here with a ClassCastException.
    HubUser hubUser = (HubUser) keyObject;
    return fetchScopes(hubUser);
  }
}
