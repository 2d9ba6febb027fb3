/*
 * Supplies the cache keys, request defaults and skip rule for API key queries, with the
 * Object-typed overrides casting to ApiKeyQuery and delegating to the typed methods.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.ApiKeyProtos.ApiKeyQuery;
import com.hubspot.content.ApiKeyProtos.ApiKeyResult;

public class ApiKeyCacheKeyStrategy extends PagedQuery2<ApiKeyQuery> {
  public ApiKeyCacheKeyStrategy(String name, Optional<Integer> limit) {
    super(name, limit);
  }

  /**
   * A query with a key is cached under "hapikey-" plus that key; every other query, whatever its
   * name, secret, offset or length, shares the single "hapikeys" key.
   */
  public Iterable<String> getCacheKeys(ApiKeyQuery request) {
    if (request.hasKey()) {
      return Lists.newArrayList("hapikey-" + request.getKey());
    }
    return Lists.newArrayList("hapikeys");
  }

  public boolean isValidRequest(ApiKeyQuery query) {
    // Only an explicit includeDeleted of true passes; unset or false makes shouldSkip return true.
    return query.hasIncludeDeleted() && query.getIncludeDeleted();
  }

  public ApiKeyQuery applyRequestDefaults(ApiKeyQuery query) {
    ApiKeyQuery.Builder queryBuilder = query.toBuilder();
    if (!query.hasIncludeDeleted()) {
      queryBuilder.setIncludeDeleted(false);
    }
    if (!query.hasOffset()) {
      queryBuilder.setOffset(0);
    }
    // With limit 100, a length of 250 becomes 100 and a missing length becomes 100; an absent
    // limit leaves length as the caller sent it.
    if (limit.isPresent()) {
      if (query.hasLength()) {
        queryBuilder.setLength(Math.min(query.getLength(), limit.get()));
      } else {
        queryBuilder.setLength(limit.get());
      }
    }

    return queryBuilder.build();
  }

  /**
   * The Object bridges cast, so any input that is not an ApiKeyQuery throws ClassCastException.
   */
  @Override
  public Object normalize(Object query) {
    return applyRequestDefaults((ApiKeyQuery) query);
  }

  @Override
  public boolean shouldSkip(Object query) {
    return !isValidRequest((ApiKeyQuery) query);
  }

  @Override
  public Iterable toKeys(Object query) {
    return getCacheKeys((ApiKeyQuery) query);
  }
}
