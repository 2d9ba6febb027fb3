/*
 * Builds token caching from configuration. createTokenCache returns a builder that is not yet
 * built, wired with three parts. These are a key factory using the configured prefix, a
 * MemcachedProtoCache on the same client given TokenDeserializer, and a TokenCacheSpec with prefix
 * tokens and DEFAULT_MEMORY_SIZE as its query limit. createSizeLimitedCache wraps any token cache
 * in a CaffeineLoadingFetcher whose expiry and size come from two more config keys.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.AccessTokenProtos2.TokenRequestProto;
import com.hubspot.content.AccessTokenProtos2.TokenResponseProto;
import com.hubspot.content.CachingFetcher.Builder;

import net.spy.memcached.MemcachedClientIF;

public class TokenCacheConfig {
  private static final String CACHE_PREFIX_KEY = "tokens.cache.prefix";
  private static final String EXPIRY_MILLIS_KEY = "tokens.memory.expiry.millis";
  private static final String MEMORY_SIZE_KEY = "tokens.memory.size";
  /**
   * Passed to TokenCacheSpec as its query limit, which normalizeRequest uses to cap and fill
   * request lengths.
   */
  private static final Optional<Integer> DEFAULT_MEMORY_SIZE = Optional.of(100);

  /**
   * The prefix is read from tokens.cache.prefix when this runs, and the same config and client are
   * handed to the key builder.
   */
  private static MemcachedKeyBuilder createMemcachedCache(ConfigSource config, MemcachedClientIF client) {
    return new MemcachedKeyBuilder(config,
                                   client,
                                   (short) 40,
                                   config.getString(CACHE_PREFIX_KEY));
  }

  /**
   * Return a cache builder for tokens.
   */
  public static Builder<TokenResponseProto, TokenRequestProto> createTokenCache(ConfigSource config, MemcachedClientIF client) {
    Builder<TokenResponseProto, TokenRequestProto> builder = new Builder<TokenResponseProto, TokenRequestProto>();
    builder.setKeyFactory(createMemcachedCache(config, client));
    builder.setCacheStore(new MemcachedProtoCache(client,
                                                  new TokenDeserializer()));
    builder.setKeyMapper(new TokenCacheSpec("tokens",
                                            DEFAULT_MEMORY_SIZE));
    return builder;
  }

  /**
   * Wraps the given cache in an in-memory cache bounded by the configured
   * expiry (EXPIRY_MILLIS_KEY) and size (MEMORY_SIZE_KEY).
   */
  public static QueryableCache<TokenResponseProto, TokenRequestProto> createSizeLimitedCache(ConfigSource config,
                                                                                             QueryableCache<TokenResponseProto, TokenRequestProto> cache) {
    // Both values are fetched from config at call time and passed unchanged to the fetcher along
    // with the inner cache.
    LiveLongDuration expiryMs = config.getDuration(EXPIRY_MILLIS_KEY);
    LiveIntegerValue size = config.getInteger(MEMORY_SIZE_KEY);
    return new CaffeineLoadingFetcher<TokenResponseProto, TokenRequestProto>(cache, expiryMs, size);
  }
}
