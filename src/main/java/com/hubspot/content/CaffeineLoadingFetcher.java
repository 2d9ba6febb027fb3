/*
 * Wraps a backing QueryableCache in a size-bounded Caffeine loading cache keyed by the query
 * itself. Misses load through backingFetcher.query, and entries refresh once they reach the given
 * age. invalidate() reaches only the backing fetcher; Caffeine entries stay until they are
 * refreshed or evicted.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

public class CaffeineLoadingFetcher<ValueType,QueryType> implements QueryableCache<ValueType, QueryType>{

  private final QueryableCache<ValueType, QueryType> backingFetcher;
  private final LoadingCache<QueryType, ValueType> loadingCache;

  public CaffeineLoadingFetcher(
      QueryableCache<ValueType, QueryType> backingFetcher,
      LongDuration refreshAfter,
      Value2<Integer> maxSize) {
    this.backingFetcher = backingFetcher;
    Caffeine<Object, Object> builder = Caffeine.newBuilder();
    builder.maximumSize(maxSize.get());
    if (refreshAfter.getMillis() == 0) { // 0 means always go back to fetcher
      // Caffeine refreshes on access, so with one nanosecond each later get of a cached key starts
      // a reload.
      builder.refreshAfterWrite(1, TimeUnit.NANOSECONDS);
    } else {
      builder.refreshAfterWrite(refreshAfter.getMillis(), TimeUnit.MILLISECONDS);
    }
    loadingCache = builder.build(backingFetcher::query);
  }

  @Override
  public ValueType query(QueryType params) {
    return loadingCache.get(params);
  }

  @Override
  public void invalidate(String... params) {
    backingFetcher.invalidate(params);
  }

}
