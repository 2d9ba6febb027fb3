/*
 * Specializes CaffeineLoadingFetcher for locale requests and results, passing the cache, the
 * refresh-after-write duration and the maximum record count unchanged to the parent.
 */
package com.hubspot.content;

import com.hubspot.content.LocaleSettings.LocaleRequest;
import com.hubspot.content.LocaleSettings.LocaleResult;

public class LocaleRequestService extends CaffeineLoadingFetcher<LocaleResult, LocaleRequest> {

  public LocaleRequestService(QueryableCache<LocaleResult, LocaleRequest> queryableCache,
                              LongDuration refreshAfterWriteDuration,
                              Value2<Integer> maxRecords) {
    super(queryableCache, refreshAfterWriteDuration, maxRecords);
  }
}
