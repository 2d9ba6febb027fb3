package com.hubspot.content;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

public class ProdNotifyCacheModule extends AbstractModule {
  private static final String cacheExpiryKey = "prodnotify.cache.expiry";

  @Override
  protected void configure() {
    install(new MemcachedModule());
  }

  /**
   * Unread counts are read through a generational cache. Misses call UnreadCountLoader, keys come
   * from NotificationCacheKeyBuilder and UnreadCountKeyHelper, and values live in IntegerCache. Expiry is
   * read live from the prodnotify.cache.expiry config key.
   */
  @Provides
  public static QueryableCache<Integer, UnreadCountKey> provideUnreadCountCache(
    ConfigSource config,
    UnreadCountLoader unreadCountFetcher,
    NotificationCacheKeyBuilder keyBuilder,
    IntegerCache unreadCountCache,
    UnreadCountKeyHelper keyHelper
  ) {
    return new CachingFetcher.Builder<Integer, UnreadCountKey>()
        .setBackingFetcher(unreadCountFetcher)
        .setKeyFactory(keyBuilder)
        .setCacheStore(unreadCountCache)
        .setKeyMapper(keyHelper)
        .setExpiry(
            new LiveIntegerDuration(
                config, cacheExpiryKey
            )
        )
        .build();
  }
}
