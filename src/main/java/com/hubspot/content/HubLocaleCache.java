/*
 * Specializes CaffeineLoadingFetcher to hub locale records looked up by Query, passing the source
 * cache, expiry and maximum size straight to the parent constructor.
 */
package com.hubspot.content;

import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.Query;

public class HubLocaleCache extends CaffeineLoadingFetcher<LocaleSettingsRecord, Query> {
    public HubLocaleCache(
        QueryableCache<LocaleSettingsRecord, Query> cache, LongDuration expiry, Value2<Integer> cacheSize) {
        super(cache, expiry, cacheSize);
    }
}
