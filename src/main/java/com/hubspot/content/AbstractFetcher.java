package com.hubspot.content;

/**
 * Base fetcher whose invalidation is a no-op.
 *
 */
public abstract class AbstractFetcher<ValueType, QueryType> implements QueryableCache<ValueType, QueryType> {

  /**
   * Invalidation is a no-op. Subclasses that hold state must override it.
   */
  @Override
  public void invalidate(String... params) {
  }

}
