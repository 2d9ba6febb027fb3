package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.AttributeProtos.AttributeIdsResponse;
import com.hubspot.content.AttributeProtos.AttributeQuery;
import com.hubspot.content.AttributeProtos.AttributeResponse;

import net.spy.memcached.MemcachedClientIF;

/**
 * Builds the layered query caches for attributes and attribute ids, and their in-memory layers.
 * The key prefix, expiry and size come from config.
 */
public class AttributeCaches {
  private static final String CACHE_PREFIX_KEY = "attributes.cache.prefix";
  private static final String MEMORY_EXPIRY_KEY = "attributes.memory.expiry.millis";
  private static final String MEMORY_SIZE_KEY = "attributes.memory.size";

  private static MemcachedKeyBuilder createStore(ConfigSource config, MemcachedClientIF memcachedClient) {
    return new MemcachedKeyBuilder(config, memcachedClient, (short) 40, config.getString(CACHE_PREFIX_KEY));
  }

  /**
   * Returns the builder unbuilt, so the caller sets the backing fetcher and builds.
   */
  public static CachingFetcher.Builder<AttributeResponse, AttributeQuery> attributeCache(ConfigSource config, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder<AttributeResponse, AttributeQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createStore(config, memcachedClient));
    builder.add(new MemcachedProtoCache<AttributeResponse>(memcachedClient, AttributeResponse::parseFrom));
    builder.add(new AttributeQueryKeys("attributes"));
    return builder;
  }

  public static CachingFetcher.Builder<AttributeIdsResponse, AttributeQuery> attributeIdsCache(ConfigSource config, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder<AttributeIdsResponse, AttributeQuery> builder = new CachingFetcher.Builder<>();
    builder.add(createStore(config, memcachedClient));
    builder.add(new MemcachedProtoCache<AttributeIdsResponse>(memcachedClient, AttributeIdsResponse::parseFrom));
    builder.add(new AttributeQueryKeys("ids"));
    return builder;
  }

  /**
   * Wraps the cache in an in-memory cache bounded by the configured expiry and size.
   */
  public static QueryableCache<AttributeResponse, AttributeQuery> memoryBoundedAttributes(ConfigSource config,
                                                                                          QueryableCache<AttributeResponse, AttributeQuery> cache) {
    return new CaffeineLoadingFetcher<>(cache, config.getDuration(MEMORY_EXPIRY_KEY), config.getInteger(MEMORY_SIZE_KEY));
  }

  public static QueryableCache<AttributeIdsResponse, AttributeQuery> memoryBoundedAttributeIds(ConfigSource config,
                                                                                               QueryableCache<AttributeIdsResponse, AttributeQuery> cache) {
    return new CaffeineLoadingFetcher<>(cache, config.getDuration(MEMORY_EXPIRY_KEY), config.getInteger(MEMORY_SIZE_KEY));
  }

  /**
   * Each query is its own cache entry, keyed by the prefix and the query's bytes.
   */
  static class AttributeQueryKeys extends ProtoQueryKeyFilter<AttributeQuery> {
    AttributeQueryKeys(String prefix) {
      super(prefix);
    }

    @Override
    public Iterable toKeys(Object query) {
      return Lists.newArrayList(toKey(query));
    }
  }
}
