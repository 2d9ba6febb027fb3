/*
 * Contract for turning a query into a cache key, deciding whether to skip it, and normalizing it.
 */
package com.hubspot.content;

public interface QueryFilter<QueryType> {

  public String toKey(QueryType query);

  public boolean shouldSkip(QueryType query);

  public QueryType normalize(QueryType query);


}
