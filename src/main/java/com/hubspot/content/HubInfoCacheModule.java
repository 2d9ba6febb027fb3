/*
 * Wires hub info lookups: the plain HubInfoFetcher binding resolves to the cached fetcher, and the
 * @RemoteFetch binding resolves to the HTTP fetcher that the cache loads from. The cache prefers
 * info carried by an already cached scopes entry, and the delta poller evicts hubs it reports as
 * changed.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class HubInfoCacheModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HubsCacheModule());
    install(new HubScopeCacheModule());

    binder()
      .bind(Key.get(HubInfoFetcher.class))
      .to(CachedHubInfoFetcher.class);

    binder()
      .bind(Key.get(HubInfoFetcher.class, RemoteFetch.class))
      .to(RemoteHubInfoFetcher.class);
  }

  @Provides
  @Singleton
  public AsyncLoadingCache<Integer, Optional<HubInfo>> provideInfoCache(
    @RemoteFetch HubInfoFetcher remoteFetcher,
    Caffeine<Object, Object> builder,
    HubsDeltaPoller poller,
    AsyncLoadingCache<Integer, Optional<HubScopes>> scopeCache
  ) {
    AsyncLoadingCache<Integer, Optional<HubInfo>> infoCache = builder
      .maximumSize(10_000)
      .recordStats(() -> new MetricsStatsCounter("hub-info"))
      .buildAsync((hubId, executor) -> {
        // Reuse the hub info carried by an already cached scopes entry when there is one
        CompletableFuture<Optional<HubScopes>> scopesFuture = scopeCache.getIfPresent(hubId);

        // Only a scopes entry already present is reused; a miss there does not start a scopes load
        // but goes to the remote info endpoint.
        if (scopesFuture == null) {
          return remoteFetcher.fetchHubInfo(hubId);
        } else {
          // An empty scopes result gives empty info here, without asking the info endpoint.
          return scopesFuture.thenApply(optionalScope -> optionalScope
            .map(HubScopes::getHubInfo)
          );
        }
      });

    // Changed hubs are dropped so their next lookup reloads; this listener runs on the poller's
    // scheduler thread.
    poller.addHubListener(
      (hubs) -> infoCache.synchronous().invalidateAll(hubs)
    );

    return infoCache;
  }
}
