/*
 * Wraps a source of protobuf message values in caching layers whose settings are read from config
 * keys formed from the token prefix. wrapWithRemoteCache puts a memcached-backed generational
 * fetcher in front of the given fetcher. wrapWithLocalCache puts an in-memory refreshing holder in
 * front of it. Both take and return a ValueSource, so the results can be stacked one inside the
 * other.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import net.spy.memcached.MemcachedClientIF;

public class CacheFactory3<T extends Message> {
  private final String token;
  private final ConfigSource config;
  private final MemcachedClientIF client;
  private final boolean expiryEnabled;
  private final ProtoParser<T> serializer;

  public CacheFactory3(String tokenChain, ConfigSource config,
      MemcachedClientIF client, ProtoParser<T> parser, boolean expiryEnabled) {
    this.token = tokenChain;
    this.config = config;
    this.client = client;
    this.serializer = parser;
    this.expiryEnabled = expiryEnabled;
  }

  public ValueSource<T> wrapWithRemoteCache(ValueSource<T> fetcher) {
    CachingGenerationalFetcher.Builder<T> builder
        = new CachingGenerationalFetcher.Builder<>();

    builder.setKeyFactory(new MemcachedKeyBuilder(config, client, (short) 64,
        new LiveTrimmedStringValue(config, String.format("%s.cache.prefix", token))));
    builder.setCacheStore(new MemcachedProtoCache(client, serializer));
    builder.setName("inventory");
    if (expiryEnabled) {
      builder.setExpiry(new LiveIntegerDuration(
          config, String.format("%s.cache.expiry.secs", token)));
    } else {
      // With expiry disabled, no expiry is set and writing results back to memcached is turned
      // off.
      builder.setWriteToCache(false);
    }
    builder.setBackingFetcher(fetcher);

    return builder.build();
  }

  public ValueSource<T> wrapWithLocalCache(ValueSource<T> fetcher, boolean async) {
    // For token "x" the expiry is read from "x.memory.expiry.millis"; async picks the
    // background-refreshing fetcher.
    LiveLongDuration localCacheExpiry
        = config.getLongDuration(String.format("%s.memory.expiry.millis", token));
    if (async) {
      return new AsyncRefreshingFetcher<>(fetcher, localCacheExpiry);
    } else {
      return new RefreshingValueHolder<>(fetcher, localCacheExpiry);
    }
  }
}
