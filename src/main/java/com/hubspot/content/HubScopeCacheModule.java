/*
 * Wires hub scope lookups: the plain HubScopeFetcher binding uses the cache, and the @RemoteFetch
 * binding uses the HTTP fetcher that the cache loads from. Entries expire under the shared
 * builder's settings. They are also evicted when the delta poller reports a hub change or a change
 * to that hub's "suspend" setting.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class HubScopeCacheModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HubsCacheModule());

    binder()
      .bind(Key.get(HubScopeFetcher.class))
      .to(CachedHubScopeFetcher.class);

    binder()
      .bind(Key.get(HubScopeFetcher.class, RemoteFetch.class))
      .to(RemoteHubScopeFetcher.class);
  }

  @Provides
  @Singleton
  public AsyncLoadingCache<Integer, Optional<HubScopes>> provideScopeCache(
    @RemoteFetch HubScopeFetcher remoteFetcher,
    Caffeine<Object, Object> builder,
    HubsDeltaPoller poller
  ) {
    AsyncLoadingCache<Integer, Optional<HubScopes>> scopeCache = builder
      .maximumSize(10_000)
      .recordStats(() -> new MetricsStatsCounter("hub-scopes"))
      .buildAsync((hubId, executor) -> remoteFetcher.fetchHubScopes(hubId));

    poller.addHubListener(
      (hubs) -> scopeCache.synchronous().invalidateAll(hubs)
    );

    // Only changes to the setting named "suspend" evict scopes. Example: changed keys (hub 5,
    // "suspend") and (hub 6, "theme") evict hub 5 only.
    poller.addSettingsListener(
      (settings) -> {
        Set<Integer> hubs = settings.stream()
          .filter(s -> "suspend".equals(s.getName()))
          .map(HubSettingKey::getHubId)
          .collect(Collectors.toSet());

        scopeCache.synchronous().invalidateAll(hubs);
      });

    return scopeCache;
  }
}
