/*
 * Builds three CachingFetcher.Builder setups that share one memcached client and are keyed by
 * UserQuery: one for full user responses, one for user ID responses and one for email responses.
 * Each builder gets a new MemcachedKeyBuilder with the configured prefix, a MemcachedProtoCache
 * with the deserializer for its response type, and a UserQueryCacheSpec with its own name and
 * optional limit. Builders, not finished fetchers, are returned, so callers complete the setup.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.UsersProtos.EmailsResponse;
import com.hubspot.content.UsersProtos.UserIdsResponse;
import com.hubspot.content.UsersProtos.UserQuery;
import com.hubspot.content.UsersProtos.UsersResponse;

import net.spy.memcached.MemcachedClientIF;

public class CacheFactory4 {

  private static final String PREFIX_KEY = "users.cache.prefix";

  /**
   * Passed to UserQueryCacheSpec as its lengthLimit argument.
   */
  public static final Optional<Integer> USERS_EXPIRY = Optional.of(2000);
  /**
   * Absent, so the ids and emails caches pass no lengthLimit value to UserQueryCacheSpec.
   */
  private static final Optional<Integer> IDS_EXPIRY = Optional.<Integer>absent();
  private static final Optional<Integer> EMAILS_EXPIRY = Optional.<Integer>absent();

  /**
   * A new key builder is made for every call, so the three cache builders do not share a key
   * factory instance.
   */
  private static MemcachedKeyBuilder newBaseCache(ConfigSource config, MemcachedClientIF client) {
    // All three caches read the same prefix from the users.cache.prefix setting. They are told
    // apart by the "users", "ids" and "emails" prefixes given to UserQueryCacheSpec.
    return new MemcachedKeyBuilder(config, client, (short) 40, config.getString(PREFIX_KEY));
  }

  public static CachingFetcher.Builder<UsersResponse, UserQuery> userCacheConfig(
      ConfigSource config,
      MemcachedClientIF client)
  {
    CachingFetcher.Builder<UsersResponse, UserQuery> builder =
        new CachingFetcher.Builder<UsersResponse, UserQuery>();

    builder.setKeyFactory(newBaseCache(config, client));
    // ResultDeserializer parses stored bytes as UsersResponse, which matches this builder's value
    // type.
    builder.setCacheStore(new MemcachedProtoCache(client,
        new ResultDeserializer()));
    // The only spec given a limit: USERS_EXPIRY passes 2000.
    builder.setKeyMapper(new UserQueryCacheSpec("users", USERS_EXPIRY));

    return builder;
  }

  public static CachingFetcher.Builder<UserIdsResponse, UserQuery> idCacheConfig(
      ConfigSource config,
      MemcachedClientIF client)
  {
    CachingFetcher.Builder<UserIdsResponse, UserQuery> builder =
        new CachingFetcher.Builder<UserIdsResponse, UserQuery>();

    builder.setKeyFactory(newBaseCache(config, client));
    builder.setCacheStore(new MemcachedProtoCache(client,
        new UserLookupResponseDeserializer()));
    builder.setKeyMapper(new UserQueryCacheSpec("ids", IDS_EXPIRY));

    return builder;
  }

  public static CachingFetcher.Builder<EmailsResponse, UserQuery> emailCacheConfig(
      ConfigSource config,
      MemcachedClientIF client)
  {
    CachingFetcher.Builder<EmailsResponse, UserQuery> builder =
        new CachingFetcher.Builder<EmailsResponse, UserQuery>();

    builder.setKeyFactory(newBaseCache(config, client));
    builder.setCacheStore(new MemcachedProtoCache(client,
        new ServiceResponseDeserializer()));
    builder.setKeyMapper(new UserQueryCacheSpec("emails", EMAILS_EXPIRY));

    return builder;
  }

}
