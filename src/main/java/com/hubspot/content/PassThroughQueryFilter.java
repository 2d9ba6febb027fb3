/*
 * Base filter that never skips a query and returns it unchanged, so subclasses only supply the key
 * mapping.
 */
package com.hubspot.content;

public abstract class PassThroughQueryFilter<QueryType> implements MultiKeyQueryFilter<QueryType> {

  @Override
  public boolean shouldSkip(QueryType query) {
    return false;
  }

  @Override
  public QueryType normalize(QueryType query) {
    return query;
  }
}
