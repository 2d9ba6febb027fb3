/*
 * Builds memcached keys through MemcachedKeyBuilder, taking its codebase prefix from the value
 * bound under the name prodnotify.cache.prefix.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import net.spy.memcached.MemcachedClientIF;

public class NotificationCacheKeyBuilder extends MemcachedKeyBuilder {

  private static final String cachePrefixKey = "prodnotify.cache.prefix";

  @Inject
  public NotificationCacheKeyBuilder(
      ConfigSource config,
      MemcachedClientIF memcacheClient,
      @Named(cachePrefixKey) Value2<String> codebasePrefix
  ) {
    // The short 62 is fixed here; config, client and prefix come from injection unchanged.
    super(config, memcacheClient, (short) 62, codebasePrefix);
  }
}
