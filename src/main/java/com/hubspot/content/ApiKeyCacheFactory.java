/*
 * Assembles the caching layers for API key lookups. buildCacheChain fills a fetcher builder with
 * three parts: a memcached key layer that uses a configured prefix, a memcached protobuf cache
 * that decodes entries as ApiKeyResult, and a paged key strategy capped at 100 results.
 * withMemoryCache wraps any backing cache in a CaffeineLoadingFetcher driven by live expiry and
 * size settings.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ApiKeyProtos.ApiKeyQuery;
import com.hubspot.content.ApiKeyProtos.ApiKeyResult;
import com.hubspot.content.CachingFetcher.Builder;

import net.spy.memcached.MemcachedClientIF;

public class ApiKeyCacheFactory {
  private static final String CACHE_PREFIX_PROPERTY = "hapikeys.cache.prefix";
  private static final String MEMORY_EXPIRY_PROPERTY = "hapikeys.memory.expiry.millis";
  private static final String MEMORY_SIZE_PROPERTY = "hapikeys.memory.size";
  /**
   * Cap handed to the key strategy. It clamps a requested length of 250 down to 100, and sets 100
   * when a query gives no length.
   */
  private static final Optional<Integer> DEFAULT_LIMIT = Optional.of(100);

  private static MemcachedKeyBuilder createMemcacheLayer(final ConfigSource config,
                                                         final MemcachedClientIF memcache) {
    final String prefix = config.getString(CACHE_PREFIX_PROPERTY);
    return new MemcachedKeyBuilder(config, memcache, (short) 40, prefix);
  }

  public static Builder<ApiKeyResult, ApiKeyQuery> buildCacheChain(final ConfigSource config,
                                                                   final MemcachedClientIF memcache) {
    Builder<ApiKeyResult, ApiKeyQuery> builder = new Builder<ApiKeyResult, ApiKeyQuery>();
    builder.add(createMemcacheLayer(config, memcache));
    builder.add(new MemcachedProtoCache(memcache, new ApiKeyResponseDeserializer()));
    builder.add(new ApiKeyCacheKeyStrategy("hapikeys", DEFAULT_LIMIT));
    return builder;
  }

  public static QueryableCache<ApiKeyResult, ApiKeyQuery> withMemoryCache(
      final ConfigSource config,
      final QueryableCache<ApiKeyResult, ApiKeyQuery> backingCache) {

    // The live config objects themselves are passed on, not values read here.
    final LiveLongDuration expiry = config.getLiveDuration(MEMORY_EXPIRY_PROPERTY);
    final LiveIntegerValue size = config.getLiveInteger(MEMORY_SIZE_PROPERTY);
    return new CaffeineLoadingFetcher<ApiKeyResult, ApiKeyQuery>(backingCache, expiry, size);
  }
}
