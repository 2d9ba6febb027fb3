/*
 * A QueryFilter that can map one query to several cache key strings.
 */
package com.hubspot.content;

public interface MultiKeyQueryFilter<QueryType> extends QueryFilter<QueryType> {

  public Iterable<String> toKeys(QueryType query);


}
