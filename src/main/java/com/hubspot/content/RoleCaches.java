/*
 * Builds two caching-fetcher builders, one for realm ID lists and one for full realm list results,
 * and gives each the same three kinds of part: a key builder made from config and the memcached
 * client, a protobuf cache with the matching parser, and a key strategy with its own prefix and
 * limit. Both call createStore, so the configured prefix and the short 40 apply to each builder.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import net.spy.memcached.MemcachedClientIF;

public class RoleCaches {
  private static final String CACHE_PREFIX_KEY = "realms.cache.prefix";
  private static final Optional<Integer> DEFAULT_LIMIT = Optional.of(100);
  private static final Optional<Integer> NO_LIMIT = Optional.absent();

  /**
   * A new key builder is made on each call, so the two builders never share one instance.
   */
  private static MemcachedKeyBuilder createStore(ConfigSource config, MemcachedClientIF memcachedClient) {
    return new MemcachedKeyBuilder(config, memcachedClient, (short) 40, config.getString(CACHE_PREFIX_KEY));
  }

  public static CachingFetcher.Builder<Contact3.IdList, Contact3.RealmFilter> hubCache(ConfigSource config, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder<Contact3.IdList, Contact3.RealmFilter> builder = new CachingFetcher.Builder<>();
    builder.add(createStore(config, memcachedClient));
    builder.add(new MemcachedProtoCache(memcachedClient, new RealmIdsParser()));
    // The "ids" strategy has no limit, while realmCache caps its "realms" strategy at 100.
    builder.add(new RealmCacheKeyStrategy<>("ids", NO_LIMIT));
    return builder;
  }

  public static CachingFetcher.Builder<Contact3.RealmListResult, Contact3.RealmFilter> realmCache(ConfigSource config,
                                                                                                          MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder<Contact3.RealmListResult, Contact3.RealmFilter> builder = new CachingFetcher.Builder<>();
    builder.add(createStore(config, memcachedClient));
    builder.add(new MemcachedProtoCache(memcachedClient, new RoleDeserializer()));
    builder.add(new RealmCacheKeyStrategy<>("realms", DEFAULT_LIMIT));
    return builder;
  }
}
