/*
 * Answers queries through a cache store placed in front of a backing QueryableCache, using a
 * QueryFilter to normalize queries, pick those to skip and turn them into keys. query() may
 * normalize first, sends skipped queries straight to the backing fetcher, builds a key and reads
 * the store. On a miss it asks the backing fetcher and, when writeToCache is set, writes the
 * result back. A failure while building the key or reading the store falls through to the backing
 * fetcher, and every path except the skip records a hit or a miss in CacheStatsScope.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Leverages a fetcher and a keyMapper to return values that the backingFetcher knows how to fetch,
 * and the keyMapper knows how to translate into cache keys.
 *
 * @param <ValueType> The type of the values fetched by the fetcher
 * @param <QueryType> The type of the params the keyMapper and fetcher know how to query with.
 */
public class CachingFetcher<ValueType, QueryType> implements QueryableCache<ValueType, QueryType>{
  private static final Logger LOG = LoggerFactory.getLogger(CachingFetcher.class);

  public static class Builder<ValueType, QueryType> {
    private static final int DEFAULT_TTL_SECONDS = 300;

    protected MemcachedKeyBuilder keyFactory;
    protected QueryableCache <ValueType, QueryType> backingFetcher;
    protected ValueStore<ValueType> cacheStore;
    protected IntegerDuration expiry;
    protected QueryFilter<QueryType> keyMapper;
    protected boolean writeToCache;
    /**
     * When true, the normalized query is used for the skip check, the key and the backing fetch.
     * When false, only the key is built from a normalized copy.
     */
    protected boolean mapQueryFirst;

    public Builder() {
      this.expiry = new FixedIntegerDuration(DEFAULT_TTL_SECONDS);
      this.writeToCache = true;
      // Defaults are a 300-second expiry, write-back on, and normalization before everything else.
      this.mapQueryFirst = true;
    }

    public Builder<ValueType, QueryType> setKeyFactory(MemcachedKeyBuilder keyFactory) {
      this.keyFactory = keyFactory;
      return this;
    }

    public Builder<ValueType, QueryType> setBackingFetcher(QueryableCache<ValueType, QueryType> backingFetcher) {
      this.backingFetcher = backingFetcher;
      return this;
    }

    public Builder<ValueType, QueryType> setCacheStore(ValueStore<ValueType> cacheStore) {
      this.cacheStore = cacheStore;
      return this;
    }

    public Builder<ValueType, QueryType> setExpiry(IntegerDuration expiry) {
      this.expiry = expiry;
      return this;
    }

    public Builder<ValueType, QueryType> setKeyMapper(QueryFilter<QueryType> keyMapper) {
      this.keyMapper = keyMapper;
      return this;
    }

    public Builder<ValueType, QueryType> setWriteToCache(boolean writeToCache) {
      this.writeToCache = writeToCache;
      return this;
    }

    public Builder<ValueType, QueryType> setMapQueryFirst(boolean mapQueryFirst) {
      this.mapQueryFirst = mapQueryFirst;
      return this;
    }

    /**
     * Chain-style setters: a key factory, a cache store or a key mapper, each set by its type.
     */
    public Builder<ValueType, QueryType> add(MemcachedKeyBuilder keyFactory) {
      return setKeyFactory(keyFactory);
    }

    public Builder<ValueType, QueryType> add(ValueStore<ValueType> cacheStore) {
      return setCacheStore(cacheStore);
    }

    public Builder<ValueType, QueryType> add(QueryFilter<QueryType> keyMapper) {
      return setKeyMapper(keyMapper);
    }

    public CachingFetcher<ValueType, QueryType> build(){
      return new CachingFetcher<>(this);
    }

  }

  protected final MemcachedKeyBuilder keyFactory;
  protected final QueryableCache<ValueType, QueryType> backingFetcher;
  protected final ValueStore<ValueType> cacheStore;
  protected final IntegerDuration expiry;
  protected final QueryFilter<QueryType> keyMapper;
  protected final boolean writeToCache;
  protected final boolean mapQueryFirst;

  /**
   * The key factory, backing fetcher, store, expiry and key mapper must all be set; a missing one
   * fails here with a NullPointerException instead of on the first query.
   */
  protected CachingFetcher(Builder<ValueType, QueryType> builder){
    Preconditions.checkNotNull(builder.keyFactory);
    Preconditions.checkNotNull(builder.backingFetcher);
    Preconditions.checkNotNull(builder.cacheStore);
    Preconditions.checkNotNull(builder.expiry);
    Preconditions.checkNotNull(builder.keyMapper);

    this.keyFactory = builder.keyFactory;
    this.backingFetcher = builder.backingFetcher;
    this.cacheStore = builder.cacheStore;
    this.expiry = builder.expiry;
    this.keyMapper =  builder.keyMapper;
    this.writeToCache = builder.writeToCache;
    this.mapQueryFirst = builder.mapQueryFirst;
  }

  /**
   * The mapper's key string is passed through the key factory, so two queries share an entry
   * exactly when toKey gives them the same string.
   */
  protected String cacheKeyFor(QueryType query){
    return keyFactory.buildKey(keyMapper.toKey(query));
  }

  @Override
  public ValueType query(QueryType query) {
    if (mapQueryFirst) {
      query = keyMapper.normalize(query);
    }
    // Skipped queries never touch the store and record neither a hit nor a miss.
    if (keyMapper.shouldSkip(query)){
      return backingFetcher.query(query);
    }

    String key;
    try{
      // the normalized query is only used for the key; the backing fetcher gets the query as is
      QueryType mappedQuery = mapQueryFirst ? query : keyMapper.normalize(query);
      key = cacheKeyFor(mappedQuery);
    } catch (RuntimeException e) {
      LOG.warn("Problem assembling memcache key!  Attempting to fetch instead from backing store...", e);
      CacheStatsScope.recordMiss();
      // An error while building the key counts as a miss and goes to the backing store; nothing is
      // written back, since no key exists.
      return backingFetcher.query(query);
    }

    Optional<ValueType> val;
    try{
      val = cacheStore.findValue(key);
    } catch (RuntimeException e){
      LOG.warn(String.format("Problem getting value from memcached (key=%s)!  Attempting to fetch instead from backing store...", key), e);
      CacheStatsScope.recordMiss();
      // A store read error is also counted as a miss, and the fetched value is returned without a
      // write-back.
      return backingFetcher.query(query);
    }

    if(val.isPresent()) {
      CacheStatsScope.recordHit();
      return val.get();
    } else {
      CacheStatsScope.recordMiss();
      ValueType newVal = backingFetcher.query(query);
      // A null result from the backing fetch fails here, before the write-back, so no null is
      // written to the store at this point.
      Preconditions.checkNotNull(newVal,
          "The backing fetch should never return null!  If this value may not exist, " +
              "then simply make the generic ValueType an Optional of your current ValueType."
      );

      if (writeToCache) {
        try{
          // The entry is written with the expiry's seconds, 300 unless the builder set another
          // expiry.
          cacheStore.replaceValue(key, newVal, expiry.getSeconds());
        } catch (RuntimeException e) {
          LOG.warn(String.format("Problem adding value to memcached (key=%s)!  Ignoring and moving on.", key), e);
        }
      }
      return newVal;
    }
  }

  @Override
  public void invalidate(String... params){
    // Stored entries are not removed; only the backing fetcher is told to invalidate.
    backingFetcher.invalidate(params);
  }

  public QueryFilter<QueryType> getKeyMapper() {
    return keyMapper;
  }

}
