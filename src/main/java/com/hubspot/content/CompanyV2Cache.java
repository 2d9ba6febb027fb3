/*
 * Caches CompanyV2 lookups per PortalStamp, bounded in size and expiring a set number of seconds
 * after write. The key's flag decides whether a single load asks CompaniesApi for property
 * versions. Bulk loads group keys by portal and make one getCompaniesById call per portal, and
 * they must never include flagged keys. Every key given to loadAll ends up with an entry, absent
 * when the API returned nothing for it.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.thirteen.common.base.Preconditions;
import com.google.thirteen.common.cache.CacheBuilder;
import com.google.thirteen.common.cache.CacheLoader;
import com.google.thirteen.common.cache.LoadingCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Singleton
public class CompanyV2Cache
{
  private final LoadingCache<PortalStamp,Optional<CompanyV2>> cache;
  
  @Inject
  public CompanyV2Cache(final CompaniesApi companies, @Named("companies.cache.max.size") int maxSize, @Named("companies.cache.v2.expiry.time.seconds") int expiry)
  {
    this.cache = CacheBuilder
                  .newBuilder()
                  .maximumSize(maxSize)
                  .expireAfterWrite(expiry, TimeUnit.SECONDS)
                  .build(new CacheLoader<PortalStamp,Optional<CompanyV2>>() {
                    @Override
                    public Optional<CompanyV2> load(PortalStamp key) throws Exception {
                      // The flag is passed as includePropertyVersions, and a 404 from the API is
                      // cached as absent.
                      return companies.getCompanyWithVersions(key.getPortalId(), key.getTimestamp(), key.isFlagged());
                    }

                    @Override
                    public Map<PortalStamp, Optional<CompanyV2>> loadAll(Iterable<? extends PortalStamp> keys) throws Exception {
                      // One flagged key fails the whole bulk load before any request is made.
                      Preconditions.checkArgument(!Iterables.any(keys, PortalStamp::isFlagged), "CompaniesCacheV2 cannot include property versions for loadAll operations");
                      Multimap<Integer,Long> request = HashMultimap.create();
                      
                      // Duplicate keys collapse in the HashMultimap; for example, keys (5,1),
                      // (5,2) and (5,1) give portal 5 -> {1, 2}.
                      for ( PortalStamp key : keys ) {
                        request.put(key.getPortalId(), key.getTimestamp());
                      }

                      Map<PortalStamp, Optional<CompanyV2>> results = Maps.newHashMap(); 

                      for ( Map.Entry<Integer,Collection<Long>> entry : request.asMap().entrySet() ) {
                        Integer portal = entry.getKey();
                        Set<Long> ids = Sets.newHashSet(entry.getValue());
                        Map<Long, Optional<CompanyV2>> result = companies.getCompaniesById(portal, ids);
                        for ( Map.Entry<Long, Optional<CompanyV2>> item : result.entrySet() ) {
                          // Result keys are rebuilt with the two-argument PortalStamp constructor
                          // from the portal and the returned id.
                          PortalStamp id = new PortalStamp(portal, item.getKey());
                          results.put(id, item.getValue());
                        }
                      }

                      // Keys the API left out are filled with absent, so the map covers every
                      // requested key.
                      for ( PortalStamp absent : Sets.difference(Sets.newHashSet(keys), results.keySet()) ) {
                        results.put(absent, Optional.<CompanyV2>absent());
                      }

                      return results;
                    } 
                  });
  }

  public Optional<CompanyV2> getCompanyV2(int portal, long id) throws ExecutionException {
    return this.cache.get(new PortalStamp(portal, id, false));
  }

  /**
   * Uses versioned as the key's flag, so a cache miss loads with or without property versions to
   * match.
   */
  public Optional<CompanyV2> loadCompany(int portal, long id, boolean versioned) throws ExecutionException {
    return this.cache.get(new PortalStamp(portal, id, versioned));
  }

  public Optional<CompanyV2> getCompanyV2Unchecked(int portal, long id) {
    return getCompanyV2Uncached(portal, id, false);
  }

  /**
   * Goes through the cache with getUnchecked, so a load failure does not arrive as a checked
   * ExecutionException.
   */
  public Optional<CompanyV2> getCompanyV2Uncached(int portal, long id, boolean versioned) {
    return this.cache.getUnchecked(new PortalStamp(portal, id, versioned));
  }

  /**
   * An empty set returns a new mutable map without touching the cache. Otherwise each id becomes a
   * two-argument PortalStamp for the portal, and the immutable result is keyed by each stamp's
   * getTimestamp value.
   */
  public Map<Long,Optional<CompanyV2>> getCompaniesV2(int portal, Set<Long> ids) throws ExecutionException {
    if ( ids.isEmpty() ) return Maps.newHashMap();
    
    Set<PortalStamp> stamps = Sets.newHashSetWithExpectedSize(ids.size());
    for ( long id : ids ) stamps.add(new PortalStamp(portal, id));
    ImmutableMap.Builder<Long, Optional<CompanyV2>> results = ImmutableMap.builder();
   
    for (Map.Entry<PortalStamp,Optional<CompanyV2>> entry : this.cache.getAll(stamps).entrySet()) {
      results.put(entry.getKey().getTimestamp(), entry.getValue());
    }
    
    return results.build();
  }

  public Map<Long,Optional<CompanyV2>> getCompaniesV2Unchecked(int portal, Set<Long> ids) {
    try {
      return getCompaniesV2(portal, ids);
    } catch (ExecutionException e) {
      // The ExecutionException becomes the cause of the unchecked exception.
      throw new UncheckedExecutionException(e);
    }
  }

}
