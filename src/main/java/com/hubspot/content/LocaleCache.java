/*
 * Maps a portal id to a Locale built from the hub locale the API client reports, with a cap of
 * 10000 cached entries that expire ten minutes after write. Client failures are logged and
 * replaced by Locale.US, and that fallback is cached like any other value.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.Cache;

import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LocaleCache {
  private static final Logger LOGGER = LoggerFactory.getLogger(LocaleCache.class);
  private final LocaleApiClient portalService;
  private final Cache<Integer, Locale> localeCache;

  @Inject
  public LocaleCache(LocaleApiClient portalService,
                     GuavaCacheFactory cacheFactory) {
    this.portalService = portalService;
    this.localeCache = cacheFactory
        .newBuilder("propertyformatter.localecache")
        .maximumSize(10000)
        .expireAfterWrite(10, TimeUnit.MINUTES)
        .recordStats()
        .build();
  }

  public Locale getLocale(int portalId) {
    try {
      return localeCache.get(portalId, () -> loadLocale(portalId));
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  private Locale loadLocale(int portalId) {
    try {
      String hubLocale = portalService.getHubLocale(portalId);
      // Parses a BCP 47 tag, so 'en-GB' gives English for the United Kingdom; a null tag throws
      // and is caught below.
      return Locale.forLanguageTag(hubLocale);
    } catch (Exception e) {
      LOGGER.error("Error getting locale for portal " + portalId + ".", e);
      return Locale.US;
    }
  }
}
