/*
 * Keeps each portal's user links in memory, loading them once per portal id through
 * LinkClient.getPortalUserLinks and reusing the map until it expires or is evicted. Size and
 * lifetime come from the injected settings, and as a Guice Singleton one cache is shared by every
 * injection point.
 */
package com.hubspot.content;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Singleton
public class LinkCache
{
  private final LoadingCache<Integer, Map<Integer, Link>> cache;

  @Inject
  public LinkCache(final LinkClient linkClient,
                   @Named("meetings.links.portal.cache.size") final int cacheSize,
                   @Named("meetings.links.portal.expiration.mins") final int expirationMins)

  {
    // Entries expire a fixed number of minutes after they are loaded, not after last read, and
    // entries are evicted as the count nears cacheSize portals.
    this.cache = CacheBuilder.newBuilder()
                             .maximumSize(cacheSize)
                             .expireAfterWrite(expirationMins, TimeUnit.MINUTES)
                             .build(new CacheLoader<Integer, Map<Integer, Link>>()
                             {
                               @Override
                               public Map<Integer, Link> load(Integer key) throws Exception
                               {
                                 // getPortalUserLinks returns an empty map rather than null when
                                 // nothing comes back, which this loader relies on since a Guava
                                 // cache loader may not return null; empty maps are cached like
                                 // any other.
                                 return linkClient.getPortalUserLinks(key);
                               }
                             });
  }

  public Map<Integer, Link> getPortalLinks(final int portalId) throws ExecutionException
  {
    return cache.get(portalId);
  }

  public Optional<Link> getLink(final int portalId, final int linkId) throws ExecutionException
  {
    // A portal with no links and an unknown link id both give an empty Optional; a failed load
    // surfaces as ExecutionException.
    return Optional.ofNullable(cache.get(portalId).get(linkId));
  }

  public Optional<Link> getLinkUnchecked(final int portalId, final int linkId)
  {
    // Same lookup, but getUnchecked rethrows a load failure as an unchecked exception instead of
    // ExecutionException.
    return Optional.ofNullable(cache.getUnchecked(portalId).get(linkId));
  }
}
