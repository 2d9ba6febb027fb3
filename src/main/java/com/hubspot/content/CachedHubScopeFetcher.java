/*
 * Serves hub scopes from the injected asynchronous loading cache, so repeat lookups for a hub
 * reuse the cached or in-flight future instead of calling the loader again.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

@Singleton
class CachedHubScopeFetcher implements HubScopeFetcher {
  private final AsyncLoadingCache<Integer, Optional<HubScopes>> cache;

  @Inject
  CachedHubScopeFetcher(AsyncLoadingCache<Integer, Optional<HubScopes>> cache) {
    this.cache = cache;
  }

  @Override
  public CompletableFuture<Optional<HubScopes>> fetchHubScopes(int hubId) {
    return cache.get(hubId);
  }
}
