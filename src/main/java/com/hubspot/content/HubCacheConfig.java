package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Provider;

import net.spy.memcached.MemcachedClientIF;

/**
 * Each builder adds the HubCache first, then a memcached layer with its parser, then a query spec,
 * in that order.
 */
public class HubCacheConfig {
  private static final String CACHE_PREFIX = "hubs.cache.prefix";

  /**
   * HUBS_LIMIT caps hub queries at 100 and sets length to 100 when it is unset. An absent limit
   * leaves length as given.
   */
  public static final Optional<Integer> HUBS_LIMIT = Optional.of(100);
  public static final Optional<Integer> IDS_LIMIT = Optional.<Integer>absent();

  public static final Optional<Integer> SETTINGS_LIMIT = Optional.of(500);
  public static final Optional<Integer> SETTINGS_HUB_IDS_LIMIT = Optional.<Integer>absent();

  /**
   * The prefix is built once here, but every get() builds a new HubCache from
   * connection.getClient().
   */
  public static Provider<HubCache> createProvider(ConfigSource configSource, MemcachedConnection connection) {
    final CachePrefix cachePrefix = new CachePrefix(configSource, CACHE_PREFIX);
    return () -> new HubCache(connection.getClient(), (short) 39, cachePrefix);
  }

  /**
   * Uses the same short 39 and the same prefix key as createProvider, so both paths build alike
   * configured caches.
   */
  private static HubCache createCache(ConfigSource configSource, MemcachedClientIF client) {
    return new HubCache(client, (short) 39, new CachePrefix(configSource, CACHE_PREFIX));
  }

  public static CachingFetcher.Builder<HubProtos.HubIdList, HubProtos.HubQuery> hubIdsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<HubProtos.HubIdList, HubProtos.HubQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedCacheLayer(client, new HubDeserializer()));
    // "ids" and "hubs" select different spec types over the same HubQuery input.
    builder.add(new HubIdsQuerySpec("ids", IDS_LIMIT));
    return builder;
  }

  public static CachingFetcher.Builder<HubProtos.HubList, HubProtos.HubQuery> hubsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<HubProtos.HubList, HubProtos.HubQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedCacheLayer(client, new HubSummaryParser()));
    builder.add(new HubIdsQuerySpec("hubs", HUBS_LIMIT));
    return builder;
  }
  
  public static CachingFetcher.Builder<SettingsProtos.SettingsRequest, SettingsProtos.SettingsResult> settingsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<SettingsProtos.SettingsRequest, SettingsProtos.SettingsResult> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedCacheLayer(client, new SettingsParser()));
    builder.add(new SettingsQuerySpec("settings", SETTINGS_LIMIT));
    return builder;
  }

  public static CachingFetcher.Builder<SettingsProtos.SettingsIdsRequest, SettingsProtos.SettingsResult> settingsHubIdsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<SettingsProtos.SettingsIdsRequest, SettingsProtos.SettingsResult> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedCacheLayer(client, new SettingsIdsKeyer()));
    builder.add(new SettingsQuerySpec("settings-hub-ids", SETTINGS_HUB_IDS_LIMIT));
    return builder;
  }
  
}
