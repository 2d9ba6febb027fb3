/*
 * Answers per-portal access questions from a cache of hub records loaded through HubLimitsService
 * and keyed by portal id. The cache holds at most 1000 entries, and each expires five minutes
 * after it is written. The loader maps a lookup to a Guava Optional, so an unknown id is held as
 * an absent value. isAllowedHub and getEmailSendsLimit turn a missing hub into a 404
 * HttpStatusException, whereas isActiveHub and hasEmailAccess simply return false.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

@Singleton
public class HubCache {

    private final LoadingCache<Integer, Optional<HubInfo>> hubCache;

    @Inject
    public HubCache(HubLimitsService hubLimitsService, GuavaCacheFactory cacheFactory) {
        this.hubCache = cacheFactory.newBuilder("email.hubCache")
            .expireAfterWrite(5L, TimeUnit.MINUTES)
            .maximumSize(1000L)
            .registerYammerMetrics()
            .buildWithFunction((Integer id) -> hubLimitsService.findById(id).<HubInfo>transform(record -> record));

    }

    /**
     * An unknown portal throws 404 before any check. A visible hub is allowed whatever its product
     * edition.
     */
    public boolean isAllowedHub(int portalId) {
        Optional<HubInfo> info = hubCache.getUnchecked(portalId);
        if (!info.isPresent()) {
            throw new HttpStatusException(404, String.format("Could not find Hub for portalId '%d'", portalId));
        }

         if (info.get().isVisible()) {
            return true;
         }

        // if the Hub is a community or marketplace provider enterprise account, also return true
        if (info.get().getProduct().getId() == ProductEdition.COMMUNITY.getId()
            || info.get().getProduct().getId() == ProductEdition.MARKETPLACE_PROVIDER_ENTERPRISE.getId()) {
            return true;
         }

         return false;
    }

    public boolean isActiveHub(int portalId) {
        Optional<HubInfo> info = hubCache.getUnchecked(portalId);
        // All three conditions must hold: the hub is found, it is active, and it is not expired.
        return info.isPresent() && info.get().isActive() && !info.get().isExpired();
    }

    public boolean hasEmailAccess(int portalId) {
        Optional<HubInfo> info = hubCache.getUnchecked(portalId);
        return info.isPresent() && info.get().hasAllScopeNames(AccessLevel.EMAIL_ACCESS.getName());
    }

    /**
     * An absent result comes from findCount on a hub that exists, which differs from the 404
     * thrown when the hub is unknown.
     */
    public Optional<Integer> getEmailSendsLimit(int portalId) {
        Optional<HubInfo> info = hubCache.getUnchecked(portalId);
        if (!info.isPresent()) {
            throw new HttpStatusException(404, String.format("Could not find Hub for portalId '%d'", portalId));
        }
        return info.get().findCount(LimitType.EMAIL_SENDS.getName());
    }
}
