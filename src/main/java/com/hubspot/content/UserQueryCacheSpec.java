/*
 * Decides how a user query is cached: whether it may be, the normalized form it is stored under
 * and which keys it maps to. The three overrides at the end cast their argument to UserQuery and
 * delegate to the typed methods, so an argument of any other type throws ClassCastException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.UsersProtos.UserQuery;

import java.util.List;

public class UserQueryCacheSpec extends PagedQuery2 {

  public UserQueryCacheSpec(String keyPrefix, Optional lengthLimit) {
    super(keyPrefix, lengthLimit);
  }

  public Iterable<String> keysForQuery(UserQuery request) {
    List<String> keys;
    // Exactly one user id gives a per-user key, e.g. ids [42] give "user-42"; zero or several ids
    // share the single "users" key.
    if (request.getUserIdsCount() == 1) {
      keys = Lists.newArrayList(new String[]{"user-" + request.getUserIds(0)});
    } else {
      keys = Lists.newArrayList(new String[]{"users"});
    }
    return keys;
  }

  public boolean isQueryCacheable(UserQuery request) {
    return request.hasUseCache() && request.getUseCache();
  }

  public UserQuery normalizeQuery(UserQuery request) {
    UserQuery.Builder requestBuilder = request.toBuilder();

    if (!request.hasUseCache()) {
      requestBuilder.setUseCache(false);
    }

    if (!request.hasOffset()) {
      requestBuilder.setOffset(0);
    }

    // Caps the length at the inherited limit, whose value must be an Integer: length 500 with
    // limit 100 becomes 100, and a query with no length gets 100.
    if (limit.isPresent()) {
      if (request.hasLength()) {
        requestBuilder.setLength(Math.min(request.getLength(), ((Integer) limit.get()).intValue()));
      } else {
        requestBuilder.setLength((Integer) limit.get());
      }
    }

    return requestBuilder.build();
  }

  @Override
  public Object normalize(Object request) {
    return normalizeQuery((UserQuery) request);
  }

  @Override
  public boolean shouldSkip(Object request) {
    return !isQueryCacheable((UserQuery) request);
  }

  @Override
  public Iterable toKeys(Object request) {
    return keysForQuery((UserQuery) request);
  }
}
