package com.hubspot.content;

/**
 * A source of values looked up by a query: a fetcher that calls a remote service, or a cache in
 * front of one.
 */
public interface QueryableCache<ValueType, QueryType> {

  ValueType query(QueryType query);

  /**
   * Drops what is held for the given keys; a fetcher with no state does nothing.
   */
  void invalidate(String... params);
}
