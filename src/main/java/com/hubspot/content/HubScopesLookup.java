/*
 * Fetches a hub's scope names from nucleus as JSON at hubs/{hubId}/scopes, failing on a
 * non-success response and keeping only the textual array elements; query adapts it to
 * AbstractFetcher by casting the key to Integer.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Set;

@Singleton
public class HubScopesLookup extends AbstractFetcher {
  private final NucleusClient client;

  @Inject
  public HubScopesLookup(NucleusClient client) {
    this.client = client;
  }

  public Set<String> getScopes(Integer hubId) {
    HttpResponse2 response = client.getJson("hubs", hubId, "scopes");
    return client.toStringSet(client.checkSuccess(response));
  }

  @Override
  public Object query(Object key) {
    return getScopes((Integer) key);
  }
}
