/*
 * Caches hub id query results in memcached as serialized bytes. Each key combines a hash of the
 * query with a generation counter, so moving the generation makes old entries unreachable instead
 * of deleting them. fetch either goes straight to the backing store (skip-cache flag, or the
 * counter can't be read) or builds a QueryKey and hands it to the cache's peek or get. When the
 * cache loads, the loader queries the backing store and serializes the result. Entries expire five
 * minutes after being written.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.hash.Hashing;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubIdCache {
  private static final Logger LOG = LoggerFactory.getLogger(HubIdCache.class);

  private final BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> backingStore;
  private final MemcachedCache<HubIdCache.QueryKey, byte[]> cache;
  private final HubGenerationProvider generations;

  /**
   * strict is passed to setReadThrough: create passes true, createNonStrict false.
   */
  private HubIdCache(
      CacheFactory builder,
      HubGenerationProvider generations,
      BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> backingStore,
      boolean strict) {
    this.generations = generations;
    this.backingStore = backingStore;

    cache = builder
        .createCacheBuilder("hub-ids")
        .setReadThrough(strict)
        .setExpirationFixed(5, TimeUnit.MINUTES)
        .build(
            new Loader<QueryKey, byte[]>() {
              @Override
              public byte[] load(QueryKey key) {
                // The loader runs the query held inside the key, which is why QueryKey keeps the
                // query and not just its hashed string.
                LOG.debug("Fetching from backing store for cache key {}", key.getKeyString());
                return backingStore.query(key.getQuery()).toByteArray();
              }
            }
        );
  }

  /**
   * peekIds and getIds differ only in which cache method receives the key; what peek does on a
   * miss is decided by MemcachedCache.
   */
  public HubProtos.HubIdList peekIds(HubProtos.HubQuery query) {
    return fetch(query, cache::peek);
  }

  public HubProtos.HubIdList getIds(HubProtos.HubQuery query) {
    return fetch(query, cache::get);
  }

  /**
   * Moves the generation of the given hubs on: one id moves that hub's counter, any other number
   * (none included) the shared "hubs" counter.
   */
  public void invalidate(Collection<Integer> hubIds) {
    generations.generationFor(hubIds).invalidate();
  }

  private HubProtos.HubIdList fetch(
      HubProtos.HubQuery query,
      Function<QueryKey, byte[]> cacheMethod) {
    // Checked before the generation lookup, so a skip-cache query reads no counter and writes
    // nothing to the cache.
    if (query.hasSkipCache() && query.getSkipCache()) {
      LOG.debug("Fetching from backing store because of skip-cache flag.");
      return backingStore.query(query);
    }

    // The counter follows the query's ids. Ids [7] use "hub-7", while [7, 8] or none use "hubs".
    // So invalidate([7]) moves only "hub-7", and queries for [7, 8] keep their entries.
    GenerationCounter generation = generations.generationFor(query.getIdsList());

    long currentGeneration;
    try {
      currentGeneration = generation.currentGeneration();
    } catch (RuntimeException e) {
      LOG.warn("Unable to fetch generation for query of ids [{}]. Falling back to backing fetcher.",
          query.getIdsList());
      return backingStore.query(query);
    }

    // The generation number is part of the key string, so after a bump the next lookup uses a new
    // key and misses.
    return parseIds(cacheMethod.apply(new QueryKey(query, generation.getKey(), currentGeneration)));
  }

  private HubProtos.HubIdList parseIds(byte[] data) {
    try {
      return HubProtos.HubIdList.parseFrom(data);
    } catch (InvalidProtocolBufferException e) {
      // A corrupt cached value is rethrown unchecked rather than treated as a miss.
      throw Throwables.propagate(e);
    }
  }

  public static HubIdCache create(
      CacheFactory builder,
      HubGenerationProvider generations,
      BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> backingStore) {
    return new HubIdCache(builder, generations, backingStore, true);
  }

  public static HubIdCache createNonStrict(
      CacheFactory builder,
      HubGenerationProvider generations,
      BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> backingStore) {
    return new HubIdCache(builder, generations, backingStore, false);
  }

  /**
   * The key string looks like "query-hash:<sha256 hex>;generation:hub-7,3". Queries whose
   * serialized bytes are identical share one entry.
   */
  static class QueryKey implements CacheKey {
    private final HubProtos.HubQuery query;
    private final String keyString;

    QueryKey(HubProtos.HubQuery query, String generationKey, long generation) {
      this.query = query;
      this.keyString = String.format(
          "query-hash:%s;generation:%s,%s",
          Hashing.sha256().hashBytes(query.toByteArray()).toString(),
          generationKey,
          generation);
    }

    @Override
    public String getKeyString() {
      return keyString;
    }

    HubProtos.HubQuery getQuery() {
      return query;
    }

  }
}
