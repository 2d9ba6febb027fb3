/*
 * Caches settings query results in memcached under keys that embed a generation number, so a
 * change in the generation yields a different key and entries written under an earlier generation
 * are no longer looked up. A lookup first honours the query's skip-cache flag, then reads the
 * current generation for the query's portal or the shared settings counter. It builds a key from a
 * SHA-256 hash of the serialized query plus that generation, and then either peeks or reads
 * through the cache. When the generation cannot be read, the query goes straight to the backing
 * fetcher.
 */
package com.hubspot.content;

import com.google.common.hash.Hashing;

import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerationalQueryCache2 {

  private static final Logger LOG = LoggerFactory.getLogger(GenerationalQueryCache2.class);

  private final QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backingFetcher;
  private final MemcachedCache<QueryCacheKey, SettingsProtos.HubSettings> cache;
  private final GenerationService generationService;

  /**
   * Private, so callers go through the two factory methods. A null expiry leaves the builder's
   * default expiration, and a non-null timeout also turns on read-through.
   */
  private GenerationalQueryCache2(
    CacheFactory cacheFactory,
    GenerationService generationService,
    QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backingFetcher,
    @Nullable Value2<Integer> expirySeconds,
    @Nullable Value2<Integer> timeoutMillis
  ) {
    this.backingFetcher = backingFetcher;
    this.generationService = generationService;

    MemcachedCacheBuilder builder = cacheFactory.createCacheBuilder("settings");
    if (expirySeconds != null) {
      builder.setExpiration(expirySeconds, TimeUnit.SECONDS);
    }
    // Read-through and the timeout are set together, and only when timeoutMillis is given; with
    // null, neither call is made.
    if (timeoutMillis != null) {
      builder
        .setReadThrough(true)
        .setTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    this.cache = builder
      .buildWithTranscoder(
        new ProtoMemcachedTranscoder<>(SettingsProtos.HubSettings.class),
        new Loader<QueryCacheKey, SettingsProtos.HubSettings>() {
          // Run by the cache on a miss; the key carries the original query, so the backing fetcher
          // sees it unchanged rather than the hash in the key string.
          @Override
          public SettingsProtos.HubSettings load(QueryCacheKey key) {
            LOG.debug("Fetching from backing store for cache key {}", key.getKeyString());
            return backingFetcher.query(key.getQuery());
          }
        }
      );
  }

  public static GenerationalQueryCache2 createWithExpiryMillis(
    CacheFactory cacheFactory,
    GenerationService generationService,
    QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backingFetcher,
    Value2<Integer> expiryMillis
  ) {
    return new GenerationalQueryCache2(
      cacheFactory,
      generationService,
      backingFetcher,
      null,
      expiryMillis
    );
  }

  public static GenerationalQueryCache2 createWithExpirySeconds(
    CacheFactory cacheFactory,
    GenerationService generationService,
    QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backingFetcher,
    Value2<Integer> expirySeconds
  ) {
    return new GenerationalQueryCache2(
      cacheFactory,
      generationService,
      backingFetcher,
      expirySeconds,
      null
    );
  }

  /**
   * Differs from getLatest only in passing peek instead of get to lookup; the skip-cache and
   * generation handling are the same.
   */
  public SettingsProtos.HubSettings get(SettingsProtos.SettingsQuery query) {
    return lookup(query, cache::peek);
  }

  public SettingsProtos.HubSettings getLatest(SettingsProtos.SettingsQuery query) {
    return lookup(query, cache::get);
  }

  private SettingsProtos.HubSettings lookup(
    SettingsProtos.SettingsQuery query,
    Function<QueryCacheKey, SettingsProtos.HubSettings> function
  ) {
    // Both checks are needed for a proto2-style optional field, since hasSkipCache alone is also
    // true for an explicit false.
    if (query.hasSkipCache() && query.getSkipCache()) {
      LOG.debug("Fetching from backing store because of skip-cache flag.");
      return backingFetcher.query(query);
    }

    // A query with no portal id uses the shared settings counter rather than a per-hub one.
    Optional<Integer> hubId = query.hasPortalId() ? Optional.of(query.getPortalId()) : Optional.empty();
    GenerationCounter generationCounter = generationService.fetchGeneration(hubId);

    long generation;
    // Any runtime failure while reading the generation bypasses the cache entirely instead of
    // failing the lookup.
    try {
      generation = generationCounter.currentGeneration();
    } catch (RuntimeException e) {
      LOG.warn(String.format(
        "Unable to fetch generation for query [%s]. Falling back to backing fetcher.",
        query.toString()
      ), e);

      return backingFetcher.query(query);
    }

    // Example: a query for portal 42 at generation 7 gets the key string "query-hash:<sha256
    // hex>;generation:hub-42,7".
    QueryCacheKey cacheKey = new QueryCacheKey(query, generationCounter.getKey(), generation);

    return function.apply(cacheKey);
  }

  /**
   * The key string, not the query object, identifies the entry; the query is kept only so the
   * loader can run it on a miss.
   */
  static class QueryCacheKey implements CacheKey {

    private final SettingsProtos.SettingsQuery query;
    private final String keyString;

    QueryCacheKey(SettingsProtos.SettingsQuery query, String generationKey, long generation) {
      this.query = query;
      this.keyString = String.format(
        "query-hash:%s;generation:%s,%s",
        Hashing.sha256().hashBytes(query.toByteArray()).toString(),
        generationKey,
        generation
      );
    }

    @Override
    public String getKeyString() {
      return keyString;
    }

    SettingsProtos.SettingsQuery getQuery() {
      return query;
    }
  }
}
