/*
 * Caches each portal's owners keyed by owner id, built from the owner client's unfiltered list,
 * and serves map, list and single-owner lookups from it. A cache miss or an expired entry fetches
 * the full list once and indexes it; later lookups within the expiry window reuse that map.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Singleton
public class IdOwnerCache implements OwnerCache<Integer> {
    private final LoadingCache<Long, Map<Integer, Mailbox>> ownerCache;

    @Inject
    public IdOwnerCache(final OwnerClient ownerService,
                        @Named("owners.cache.max.size") final int maxSize,
                        @Named("owners.cache.expiry.time.minutes") final int expirationInMinutes) {
        // Holds at most maxSize portals and drops an entry expirationInMinutes after it was
        // loaded, so the next lookup fetches it again.
        ownerCache = CacheBuilder.newBuilder()
                .maximumSize(maxSize)
                .expireAfterWrite(expirationInMinutes, TimeUnit.MINUTES)
                .build(new CacheLoader<Long, Map<Integer, Mailbox>>() {
                    @Override
                    public Map<Integer, Mailbox> load(Long portalId) throws Exception {
                        List<Mailbox> mailboxes = ownerService.getOwners(portalId);
                        // The map is sized for the list so that indexing does not rehash; an empty
                        // list yields an empty map, so every id lookup for that portal comes back
                        // absent.
                        Map<Integer, Mailbox> ownerMap = Maps.newHashMapWithExpectedSize(mailboxes.size());
                        for (final Mailbox mailbox: mailboxes) {
                            // If two mailboxes share an owner id, the later one in list order
                            // replaces the earlier one.
                            ownerMap.put(mailbox.getOwnerId(), mailbox);
                        }
                        return ownerMap;
                    }
                });
    }

    @Override
    public CacheStats stats() {
        return ownerCache.stats();
    }

    @Override
    public Map<Integer, Mailbox> getAllOwnersForPortal(long portalId) throws ExecutionException {
        // Loader failures arrive as ExecutionException; the unchecked variants surface them as
        // unchecked exceptions instead.
        return ownerCache.get(portalId);
    }

    @Override
    public Map<Integer, Mailbox> getAllOwnersForPortalUnchecked(long portalId) {
        return ownerCache.getUnchecked(portalId);
    }

    @Override
    public Collection<Mailbox> getOwnerListForPortal(long portalId) throws ExecutionException {
        return getAllOwnersForPortal(portalId).values();
    }

    @Override
    public Collection<Mailbox> getOwnerListForPortalUnchecked(long portalId) {
        return getAllOwnersForPortalUnchecked(portalId).values();
    }

    @Override
    public Optional<Mailbox> getOwner(long portalId, Integer key) throws ExecutionException {
        // An id that is not in the map gives an absent Optional instead of null.
        return Optional.fromNullable(getAllOwnersForPortal(portalId).get(key));
    }

    @Override
    public Optional<Mailbox> getOwnerUnchecked(long portalId, Integer key) {
        return Optional.fromNullable(getAllOwnersForPortalUnchecked(portalId).get(key));
    }
}
