/*
 * Serves hub info from the injected asynchronous loading cache; a miss runs that cache's loader,
 * and concurrent requests for one hub share the same pending future.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

@Singleton
class CachedHubInfoFetcher implements HubInfoFetcher {
  private final AsyncLoadingCache<Integer, Optional<HubInfo>> cache;

  @Inject
  CachedHubInfoFetcher(AsyncLoadingCache<Integer, Optional<HubInfo>> cache) {
    this.cache = cache;
  }

  @Override
  public CompletableFuture<Optional<HubInfo>> fetchHubInfo(int hubId) {
    return cache.get(hubId);
  }
}
