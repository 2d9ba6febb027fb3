package com.hubspot.content;

import net.spy.memcached.MemcachedClientIF;

/**
 * Builds the generational memcached layer for the role list; the caller sets the backing fetcher
 * and builds.
 */
public class RoleGenerationalCaches {
  private static final String CACHE_PREFIX_PROPERTY = "roles.cache.prefix";

  public static CachingGenerationalFetcher.Builder<PermissionInfo.Role> createRoleCache(ConfigSource config, MemcachedClientIF client) {
    CachingGenerationalFetcher.Builder<PermissionInfo.Role> builder = new CachingGenerationalFetcher.Builder<>();
    builder.setKeyFactory(
        new MemcachedKeyBuilder(config, client, (short) 40, new LiveTrimmedStringValue(config, CACHE_PREFIX_PROPERTY)));
    builder.setCacheStore(new MemcachedProtoCache(client, new RoleParser()));
    builder.setName("roles");
    return builder;
  }
}
