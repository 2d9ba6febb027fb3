/*
 * Wraps a directory-record source in a refreshing cache whose expiry comes from a config duration.
 * The async flag picks between an asynchronously refreshing fetcher and a synchronous refreshing
 * holder, both built from the same source and duration.
 */
package com.hubspot.content;

import com.hubspot.content.EmployeeProtos.EmployeeDirectoryRecord;

public class EmployeesCacheFactory {

  private static final String EXPIRY_KEY = "corporate.hubspotters.memory.expiry.millis";

  public static ValueSource<EmployeeDirectoryRecord> createCache(
    ConfigSource configSource,
    ValueSource<EmployeeDirectoryRecord> underlying,
    boolean async)
  {
    final LiveLongDuration expiryDuration = configSource.getLiveLongDuration(EXPIRY_KEY);
    if (async) {
      return new AsyncRefreshingFetcher<>(underlying, expiryDuration);
    }
    return new RefreshingValueHolder<>(
        underlying,
        expiryDuration);
  }
}
