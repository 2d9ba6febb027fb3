/*
 * Fetches the scope names a user has in a hub from nucleus as JSON at
 * hubs/{hubId}/users/{userId}/scopes, rejecting non-success responses and keeping the textual
 * array elements; query casts the key to HubUser.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Set;

@Singleton
public class UserScopesLookup extends AbstractFetcher {
  private final NucleusClient client;

  @Inject
  public UserScopesLookup(NucleusClient client) {
    this.client = client;
  }

  public Set<String> fetchUserScopes(HubUser user) {
    HttpResponse2 response = client.getJson("hubs", user.getHubId(), "users", user.getUserId(), "scopes");

    return client.toStringSet(client.checkSuccess(response));
  }

  @Override
  public Object query(Object key) {
    return fetchUserScopes((HubUser) key);
  }
}
