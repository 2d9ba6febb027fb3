/*
 * Caches portal records by id, holding at most 20,000 entries. An entry becomes due for reload 10
 * minutes after it is written. Through `AsyncCacheLoader` the reload runs in the background while
 * the old value keeps being served. Lookup failures reach callers as an empty result.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class PortalCache {
  private static final Logger LOG = LoggerFactory.getLogger(PortalCache.class);

  private final LoadingCache<Integer, Optional<DomainRecord>> cache;

  @Inject
  public PortalCache(final HubLimitsService hubLimitsService) {
    this.cache = CacheBuilder.newBuilder()
        .refreshAfterWrite(10, TimeUnit.MINUTES)
        .maximumSize(20_000)
        .build(new AsyncCacheLoader<Integer, Optional<DomainRecord>>() {
          @Override
          public Optional<DomainRecord> load(@Nonnull Integer portalId) throws Exception {
            // Wrapping the result in `Optional` lets a missing portal be cached as a value, since
            // a `LoadingCache` cannot hold null.
            return OptionalConverter.toJavaOptional(hubLimitsService.findById(portalId));
          }
        });
  }

  public Optional<DomainRecord> getPortal(int portalId) {
    try {
      // A load exception is logged and turned into empty, so callers cannot tell a failed lookup
      // from an absent portal.
      return cache.get(portalId);
    } catch (Exception e) {
      LOG.warn("Error retrieving portal " +portalId, e);
      return Optional.empty();
    }
  }
}
