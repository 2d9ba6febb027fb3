/*
 * Assembles caching fetcher builders for hub id lists, hub summaries and hub settings. Each
 * builder works from one memcached client and a key builder that reads a live prefix from
 * configuration. The four builder methods differ only in the parser and in the query spec's type
 * name and page cap. createProvider hands out key builders on demand; HubGenerationProvider uses
 * it for its generation counters.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Provider;

import net.spy.memcached.MemcachedClientIF;

/**
 * Each builder adds the key builder first, then a memcached layer with its parser, then a query spec,
 * in that order.
 */
public class HubCacheConfig {
  /**
   * Configuration key whose live value becomes the cache key prefix, read by both createProvider
   * and createCache.
   */
  private static final String CACHE_PREFIX = "hubs.cache.prefix";

  /**
   * HubIdsQuerySpec.normalize lowers any larger requested length to this cap and fills in a
   * missing length with it.
   */
  public static final Optional<Integer> HUBS_LIMIT = Optional.of(100);
  /**
   * Absent means no cap, so normalize leaves an id query's length as given, or unset.
   */
  public static final Optional<Integer> IDS_LIMIT = Optional.<Integer>absent();

  public static final Optional<Integer> SETTINGS_LIMIT = Optional.of(500);
  public static final Optional<Integer> SETTINGS_HUB_IDS_LIMIT = Optional.<Integer>absent();

  /**
   * Ids are fetched in batches no larger than a capped hub query, so each batch fits one page.
   */
  public static final Optional<Integer> ID_BATCH_SIZE = HUBS_LIMIT;

  /**
   * The prefix is built once here, but every get() builds a new key builder from
   * connection.getClient().
   */
  public static Provider<MemcachedKeyBuilder> createProvider(ConfigSource configSource, MemcachedConnection connection) {
    final Value2<String> cachePrefix = configSource.getLiveValue(CACHE_PREFIX);
    return () -> new MemcachedKeyBuilder(configSource, connection.getClient(), (short) 39, cachePrefix);
  }

  /**
   * Unlike createProvider, this looks up the live prefix value on every call and binds the key
   * builder to the client passed in rather than to a connection. The (short) 39 is the same
   * constant createProvider uses.
   */
  private static MemcachedKeyBuilder createCache(ConfigSource configSource, MemcachedClientIF client) {
    return new MemcachedKeyBuilder(configSource, client, (short) 39, configSource.getLiveValue(CACHE_PREFIX));
  }

  /**
   * Id lists are parsed by HubDeserializer and normalized by an "ids" spec with no length cap.
   */
  public static CachingFetcher.Builder<HubProtos.HubIdList, HubProtos.HubQuery> hubIdsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<HubProtos.HubIdList, HubProtos.HubQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedProtoCache(client, new HubDeserializer()));
    builder.add(new HubIdsQuerySpec("ids", IDS_LIMIT));
    return builder;
  }

  /**
   * Hub lists are parsed by HubSummaryParser and normalized by a "hubs" spec capped at HUBS_LIMIT.
   */
  public static CachingFetcher.Builder<HubProtos.HubList, HubProtos.HubQuery> hubsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<HubProtos.HubList, HubProtos.HubQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedProtoCache(client, new HubSummaryParser()));
    builder.add(new HubIdsQuerySpec("hubs", HUBS_LIMIT));
    return builder;
  }
  
  /**
   * Both settings builders share SettingsResultParser. They differ only in the spec's type name
   * and its limit: 500 here, none for the hub-ids variant.
   */
  public static CachingFetcher.Builder<SettingsProtos.SettingsRequest, SettingsProtos.HubSettings> settingsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<SettingsProtos.SettingsRequest, SettingsProtos.HubSettings> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedProtoCache(client, new SettingsResultParser()));
    builder.add(new SettingsQuerySpec("settings", SETTINGS_LIMIT));
    return builder;
  }

  public static CachingFetcher.Builder<SettingsProtos.SettingsIdsRequest, SettingsProtos.HubSettings> settingsHubIdsBuilder(ConfigSource configSource, MemcachedClientIF client) {
    CachingFetcher.Builder<SettingsProtos.SettingsIdsRequest, SettingsProtos.HubSettings> builder = new CachingFetcher.Builder<>();
    builder.add(createCache(configSource, client));
    builder.add(new MemcachedProtoCache(client, new SettingsResultParser()));
    builder.add(new SettingsQuerySpec("settings-hub-ids", SETTINGS_HUB_IDS_LIMIT));
    return builder;
  }
  
}
