/*
 * Shares ReversedEmailAddress values for raw address strings: on a miss, the entry is built with
 * fromLenient. The cache holds up to 100,000 entries, drops each one five minutes after it was
 * written, and records statistics.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

@Singleton
public class ReversedEmailAddressCache {

    private final LoadingCache<String, ReversedEmailAddress> cache;

    private static final String CACHE_NAME = "email.reversedEmailAddressCache";

    @Inject
    public ReversedEmailAddressCache(GuavaCacheFactory cacheFactory) {
        cache = cacheFactory.newBuilder(CACHE_NAME)
                .maximumSize(100_000L)
                .expireAfterWrite(5L, TimeUnit.MINUTES)
                .recordStats()
                .buildWithFunction(this::loadReversedAddress);
    }

    public ReversedEmailAddress getReversedAddress(String address) {
        // Keys are the raw strings, so inputs that differ only in case or spacing are cached
        // separately.
        return cache.getUnchecked(address);
    }

    private ReversedEmailAddress loadReversedAddress(String address) {
        return ReversedEmailAddress.fromLenient(address);
    }
}
