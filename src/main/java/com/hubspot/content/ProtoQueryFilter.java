/*
 * Turns a protobuf query into a cache key of the form prefix=code. toKey serializes the message
 * and encodes it as URL-safe Base64. normalize goes through normalizeQuery, which subclasses may
 * override.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public abstract class ProtoQueryFilter<QueryType extends Message> implements QueryFilter {
  private final String prefix;

  protected ProtoQueryFilter() {
    this("");
  }

  protected ProtoQueryFilter(String prefix) {
    // A null prefix becomes empty, and the key then starts with "=".
    this.prefix = StringUtils.defaultString(prefix);
  }

  public String toQueryString(QueryType query) {
    return String.format("%s=%s", prefix, Base64.encodeBase64URLSafeString(query.toByteArray()));
  }

  public QueryType normalizeQuery(QueryType query) {
    return query;
  }

  @Override
  public Object normalize(Object query) {
    return normalizeQuery((QueryType) query);
  }

  @Override
  public String toKey(Object query) {
    return toQueryString((QueryType) query);
  }
}
