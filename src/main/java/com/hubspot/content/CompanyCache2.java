package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Loading cache for Companies indexed by portalId+companyId where it will always return a value
 * (either Optional.present or Optional.absent)
 */
public class CompanyCache2 {

  private static final CompaniesRequestOptions DEFAULT_QUERY_OPTIONS = CompaniesRequestOptions.builder()
      .setIncludeAllValues(true)
      .setAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode.latest_version)
      .build();

  /**
   * Values are Optional so a missing company is cached as absent. Repeated lookups for it then hit
   * the cache until the entry expires, instead of calling the API again.
   */
  private final LoadingCache<PortalStamp, Optional<CompanyV2>> cache;

  @Inject
  public CompanyCache2(final CompaniesApi companiesApi,
                       @Named("companies.cache.max.size") final int maxSize,
                       @Named("companies.cache.v2.expiry.time.seconds") final int expiryTimeSeconds) {
    this.cache = CacheBuilder.newBuilder()
        .maximumSize(maxSize)
        .expireAfterWrite(expiryTimeSeconds, TimeUnit.SECONDS)
        .build(new CacheLoader<PortalStamp, Optional<CompanyV2>>() {

          @Override
          public Optional<CompanyV2> load(PortalStamp portalStamp) throws Exception {
            return loadValue(portalStamp);
          }

          private Optional<CompanyV2> loadValue(final PortalStamp key) throws Exception {
            // A single-key load reuses loadAll, so both paths build results the same way.
            return loadAll(Collections.singleton(key)).get(key);
          }

          @Override
          public Map<PortalStamp, Optional<CompanyV2>> loadAll(final Iterable<? extends PortalStamp> keys) throws Exception {
            // Keys are grouped by portal so there is one API call per portal. Duplicate timestamps
            // are collapsed by the set built below.
            ImmutableMultimap<Integer, Long> stampsByPortalId =
                IterableStreams.fromIterator(keys.iterator())
                    .collect(CollectionUtils2.toImmutableMultimap(PortalStamp::getPortalId, PortalStamp::getTimestamp));

            final Map<PortalStamp, Optional<CompanyV2>> result = new HashMap<>();
            for (Map.Entry<Integer, Collection<Long>> entry : stampsByPortalId.asMap().entrySet()) {
              final int portalId = entry.getKey();
              final Set<Long> stamps = Sets.newHashSet(entry.getValue());

              for (Map.Entry<Long, Optional<CompanyV2>> companyEntry : companiesApi.getCompaniesByIdWithOptions(portalId, stamps, DEFAULT_QUERY_OPTIONS).entrySet()) {
                result.put(new PortalStamp(portalId, companyEntry.getKey()), companyEntry.getValue());
              }
            }

            // keys the API returned nothing for are cached as absent
            for (PortalStamp stamp : Sets.difference(Sets.newHashSet(keys), result.keySet())) {
              result.put(stamp, Optional.absent());
            }

            // Guava's getAll rejects a loadAll result that lacks any requested key, so the absent
            // fill above is required.
            return result;
          }

        });
  }

  /**
   * Gets the companies associated with a specific portal, keyed like the given set.
   * Will always return a value for each key - either present or absent
   */
  public Map<Long, Optional<CompanyV2>> getAll(int portalId, Set<Long> timestamps) throws ExecutionException {
    // Empty input returns a new mutable map; non-empty input returns an immutable one.
    if (timestamps.isEmpty()) {
      return Maps.newHashMap();
    }

    Set<PortalStamp> portalStamps = Sets.newHashSetWithExpectedSize(timestamps.size());
    for (long timestamp : timestamps) {
      portalStamps.add(new PortalStamp(portalId, timestamp));
    }
    ImmutableMap.Builder<Long, Optional<CompanyV2>> builder = ImmutableMap.builder();
    // Only keys not already cached are loaded, in one loadAll call. A loader failure surfaces as
    // ExecutionException.
    Map<PortalStamp, Optional<CompanyV2>> allResults = this.cache.getAll(portalStamps);
    for (Map.Entry<PortalStamp, Optional<CompanyV2>> entry : allResults.entrySet()) {
      // All keys share portalId, so timestamps are unique here and the ImmutableMap builder cannot
      // hit a duplicate key.
      builder.put(entry.getKey().getTimestamp(), entry.getValue());
    }
    return builder.build();
  }

  /**
   * Same as getAll(...) but wraps checked ExecutionException.
   */
  public Map<Long, Optional<CompanyV2>> getAllUnchecked(int portalId, Set<Long> timestamps) {
    try {
      return getAll(portalId, timestamps);
    }
    catch (ExecutionException e) {
      // Callers get Guava's unchecked wrapper with the original exception as the cause.
      throw new UncheckedExecutionException(e);
    }
  }

  /**
   * Gets the company associated with a specific portal and key.
   * Will always return a value - either present or absent
   */
  public Optional<CompanyV2> get(int portalId, long timestamp) throws ExecutionException {
    return this.cache.get(new PortalStamp(portalId, timestamp));
  }

  /**
   * Same as get(...) but without the checked ExecutionException.
   * Will always return a value - either present or absent
   */
  public Optional<CompanyV2> getUnchecked(int portalId, long timestamp) {
    // Checked loader failures arrive wrapped in UncheckedExecutionException.
    return this.cache.getUnchecked(new PortalStamp(portalId, timestamp));
  }

}
