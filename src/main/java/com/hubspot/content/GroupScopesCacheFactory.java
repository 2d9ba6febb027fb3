/*
 * Wraps a GroupScopes proto value source in a cache whose expiry is the live config duration
 * corporate.groups.memory.expiry.millis. The flag picks AsyncRefreshingFetcher when true and
 * RefreshingValueHolder when false, and both get the same source and expiry.
 */
package com.hubspot.content;

public class GroupScopesCacheFactory {

  private static final String EXPIRY_CONFIG_KEY = "corporate.groups.memory.expiry.millis";

  public static ValueSource<GroupScopesProtos.GroupScopesProto> createGroupScopesCache(ConfigSource configSource,
                                                          ValueSource<GroupScopesProtos.GroupScopesProto> groupScopesProvider,
                                                          boolean shouldRefreshAsynchronously) {

    LiveLongDuration expiry = configSource.getLiveLongDuration(EXPIRY_CONFIG_KEY);

    if (shouldRefreshAsynchronously) {
        return new AsyncRefreshingFetcher<>(groupScopesProvider, expiry);
    } else {
        return new RefreshingValueHolder<>(groupScopesProvider, expiry);
    }
  }

}
