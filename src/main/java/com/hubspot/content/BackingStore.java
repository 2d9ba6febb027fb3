package com.hubspot.content;

/**
 * The store behind a cache: answers a query with its value.
 */
public interface BackingStore<ValueType, QueryType> {
  ValueType query(QueryType query);
}
