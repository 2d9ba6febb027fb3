/*
 * Caches, per portal id, the map of owner mailboxes that the owner client returns for one remote
 * type, and answers whole-map, value-list and single-key lookups from that cache. The remote type
 * is fixed by the subclass through the constructor and captured by the loader, so every entry in
 * one instance comes from the same filtered call. A miss or an expired entry calls the loader
 * once; later lookups within the expiry window reuse the stored map.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class AbstractOwnerCache implements OwnerCache {

    protected final OwnerClient ownerService;
    protected final RemoteClient ownerRepository;
    protected final LoadingCache<Long, Map<String, Mailbox>> ownerCache;

    @Inject
    public AbstractOwnerCache(final OwnerClient ownerService,
                              final RemoteClient ownerRepository,
                              final Remote.RemoteType remoteType,
                              @Named("owners.cache.max.size") final int maxSize,
                              @Named("owners.cache.expiry.time.minutes") final int expirationInMinutes) {
        this.ownerService = ownerService;
        this.ownerRepository = ownerRepository;

        // Entries drop out expirationInMinutes after they were loaded, and when more than maxSize
        // portals are held, so the next lookup for that portal reloads it.
        this.ownerCache = CacheBuilder.newBuilder()
                .expireAfterWrite(expirationInMinutes, TimeUnit.MINUTES)
                .maximumSize(maxSize)
                .build(new CacheLoader<Long, Map<String, Mailbox>>() {
                    @Override
                    public Map<String, Mailbox> load(Long portalId) throws Exception {
                        return ownerService.getOwnersByRemoteTypeFiltered(portalId, remoteType, Optional.of(true));
                    }
                });
    }

    @Override
    public CacheStats stats() {
        return ownerCache.stats();
    }

    @Override
    public Map<String, Mailbox> getAllOwnersForPortal(long portalId) throws ExecutionException {
        // A loader failure reaches the caller as ExecutionException; the unchecked variant below
        // surfaces the same failure as an unchecked exception instead.
        return ownerCache.get(portalId);
    }

    @Override
    public Map<String, Mailbox> getAllOwnersForPortalUnchecked(long portalId) {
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

    public Optional<Mailbox> findOwner(long portalId, String key) throws ExecutionException {
        // A key missing from the portal's map yields an absent Optional rather than null.
        return Optional.fromNullable(getAllOwnersForPortal(portalId).get(key));
    }

    public Optional<Mailbox> findOwnerUnchecked(long portalId, String key) {
        return Optional.fromNullable(getAllOwnersForPortalUnchecked(portalId).get(key));
    }

    @Override
    public Optional getOwnerUnchecked(long portalId, Object key) {
        // The key must be a String; any other type fails this cast with ClassCastException before
        // any lookup happens.
        return findOwnerUnchecked(portalId, (String) key);
    }

    @Override
    public Optional getOwner(long portalId, Object key) throws ExecutionException {
        return findOwner(portalId, (String) key);
    }
}
