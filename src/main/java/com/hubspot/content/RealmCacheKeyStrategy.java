/*
 * Maps a realm filter onto cache handling: whether it may be cached, a normalized form with offset
 * and length filled in, and the cache keys it is stored under, with the untyped overrides casting
 * and delegating to the typed methods.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

public class RealmCacheKeyStrategy<T> extends PagedQuery2<Contact3.RealmFilter> {

  public RealmCacheKeyStrategy(String type, Optional<Integer> limit) {
    super(type, limit);
  }

  public Iterable<String> buildKeys(Contact3.RealmFilter filter) {
    // A single realm id takes precedence over a single hub id, so one realm id 7 gives "realm-7"
    // whatever hub ids are set; every other filter shares the "realms" key.
    if (filter.getRealmIdCount() == 1) {
      return Lists.newArrayList("realm-" + filter.getRealmId(0));
    }
    if (filter.getHubIdCount() == 1) {
      return Lists.newArrayList("hub-" + filter.getHubId(0));
    }

    return Lists.newArrayList("realms");
  }

  public boolean isCacheable(Contact3.RealmFilter filter) {
    // Only cache when both flags are specified.
    return filter.hasActiveOnly() && filter.hasIncludeDeleted();
  }

  public Contact3.RealmFilter normalizeRequest(Contact3.RealmFilter filter) {
    Contact3.RealmFilter.Builder builder = filter.toBuilder();

    // Without activeOnly set, includeDeleted is forced to false, replacing any value it had.
    if (!filter.hasActiveOnly()) {
      builder.setIncludeDeleted(false);
    }

    if (!filter.hasOffset()) {
      builder.setOffset(0);
    }

    // Length is capped at the limit: with limit 100, length 500 becomes 100, and a missing length
    // becomes 100; with no limit, length stays as given.
    if (this.limit.isPresent()) {
      if (filter.hasLength()) {
        builder.setLength(Math.min(filter.getLength(), this.limit.get()));
      } else {
        builder.setLength(this.limit.get());
      }
    }

    return builder.build();
  }

  @Override
  public Object normalize(Object key) {
    return normalizeRequest((Contact3.RealmFilter) key);
  }

  /**
   * A filter lacking either activeOnly or includeDeleted is skipped.
   */
  @Override
  public boolean shouldSkip(Object key) {
    return !isCacheable((Contact3.RealmFilter) key);
  }

  @Override
  public Iterable toKeys(Object key) {
    return buildKeys((Contact3.RealmFilter) key);
  }
}
