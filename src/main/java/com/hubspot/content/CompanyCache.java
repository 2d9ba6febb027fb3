/*
 * Caches companies per PortalStamp, bounded in size and expiring a set number of minutes after
 * write. Misses are loaded through CompaniesApi, and each CompanyV2 is converted to a Company via
 * its proto. Single misses use load, while bulk misses go through loadAll, which groups keys by
 * portal so each portal costs one getCompaniesById call. Every key given to loadAll gets an entry,
 * absent when the API returned nothing for it.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.thirteen.common.cache.CacheBuilder;
import com.google.thirteen.common.cache.CacheLoader;
import com.google.thirteen.common.cache.LoadingCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Singleton
public class CompanyCache {
  private final LoadingCache<PortalStamp, Optional<Company>> cache;
  
  @Inject
  public CompanyCache(final CompaniesApi companies, @Named("companies.cache.max.size") int maxSize, @Named("companies.cache.expiry.time.minutes") int expiry) {
    this.cache = CacheBuilder.newBuilder().maximumSize(maxSize).expireAfterWrite(expiry, TimeUnit.MINUTES).build(new CacheLoader<PortalStamp, Optional<Company>>() {
      public Optional<Company> load(PortalStamp key) throws Exception {
        // getTimestamp supplies the company id argument, and a 404 from the API becomes absent.
        Optional<CompanyV2> company = companies.getCompany(key.getPortalId(), key.getTimestamp());
        return !company.isPresent() ? Optional.<Company>absent() : Optional.of(Company.of(company.get().toProto()));
      }

      public Map<PortalStamp, Optional<Company>> loadAll(Iterable<? extends PortalStamp> keys) throws Exception {
        // HashMultimap groups ids under their portal and collapses duplicates. For example, keys
        // (1,10), (1,11) and (2,10) become portal 1 -> {10, 11} and portal 2 -> {10}.
        Multimap<Integer, Long> request = HashMultimap.create();
        for (PortalStamp key : keys) request.put(key.getPortalId(), key.getTimestamp());
        Map<PortalStamp, Optional<Company>> results = Maps.newHashMap();
        for (Map.Entry<Integer, Collection<Long>> entry : request.asMap().entrySet()) {
          Integer portal = entry.getKey();
          Set<Long> ids = Sets.newHashSet(entry.getValue());
          
          // getCompaniesById requests all properties and versions and splits the ids into batches
          // itself.
          Map<Long, Optional<CompanyV2>> result = companies.getCompaniesById(portal.intValue(), ids);
          
          for (Map.Entry<Long, Optional<CompanyV2>> item : result.entrySet()) {
            PortalStamp id = new PortalStamp(portal.intValue(), item.getKey().longValue());
            if (item.getValue().isPresent()) {
              results.put(id, Optional.of(Company.of(item.getValue().get().toProto())));
            } else {
              results.put(id, Optional.<Company>absent());
            }
          }
        }
        // Ids missing from the API's map are filled with absent, so the returned map covers every
        // requested key.
        for (PortalStamp absent : Sets.difference(Sets.newHashSet(keys), results.keySet())) {
          results.put(absent, Optional.<Company>absent());
        }
        return results;
      }
    });
  }

  public Optional<Company> getCompany(int portal, long id) throws ExecutionException {
    return this.cache.get(new PortalStamp(portal, id));
  }

  public Optional<Company> getCompanyUnchecked(int portal, long id) {
    return this.cache.getUnchecked(new PortalStamp(portal, id));
  }

  /**
   * An empty set returns a new mutable map at once; otherwise the result is an immutable map keyed
   * by id, with one entry for each stamp the cache returns.
   */
  public Map<Long, Optional<Company>> getCompanies(int portal, Set<Long> ids) throws ExecutionException {
    if (ids.isEmpty()) return Maps.newHashMap();
    
    Set<PortalStamp> stamps = Sets.newHashSetWithExpectedSize(ids.size());
    for (long id : ids) {
      stamps.add(new PortalStamp(portal, id));
    }
    ImmutableMap.Builder<Long, Optional<Company>> results = ImmutableMap.builder();
    for (Map.Entry<PortalStamp, Optional<Company>> entry : this.cache.getAll(stamps).entrySet()) {
      results.put(Long.valueOf(entry.getKey().getTimestamp()), entry.getValue());
    }
    return results.build();
  }

  public Map<Long, Optional<Company>> getCompaniesUnchecked(int portal, Set<Long> ids) {
    try {
      return getCompanies(portal, ids);
    } catch (ExecutionException e) {
      // UncheckedExecutionException carries the ExecutionException as its cause.
      throw new UncheckedExecutionException(e);
    } 
  }
}
