/*
 * Uses the same prefix=Base64 key scheme as ProtoQueryFilter on the pass-through base, so queries
 * are never skipped or rewritten.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public abstract class ProtoQueryKeyFilter<QueryType extends Message> extends PassThroughQueryFilter {
  private final String prefix;

  protected ProtoQueryKeyFilter() {
    this("");
  }

  protected ProtoQueryKeyFilter(String prefix) {
    this.prefix = StringUtils.defaultString(prefix);
  }

  public String toQueryString(QueryType query) {
    return String.format("%s=%s", prefix, Base64.encodeBase64URLSafeString(query.toByteArray()));
  }

  @Override
  public String toKey(Object query) {
    // The raw Object is cast to the message type, so a non-Message argument throws
    // ClassCastException.
    return toQueryString((QueryType) query);
  }
}
