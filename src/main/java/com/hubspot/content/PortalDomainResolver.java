/*
 * Finds, for each portal id, the first of the portal's domains that passes remote verification,
 * and caches the answer for ten minutes, up to 500 portals. An empty Optional is cached too,
 * meaning no domain verified. The cache loader calls findValidDomain, which checks candidates in
 * list order. getValidDomain surfaces load failures as ExecutionException. getValidDomainSafely
 * logs a failure and caches an empty result instead, so that portal is not retried until the entry
 * expires.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class PortalDomainResolver {

    private static final Logger LOG = LoggerFactory.getLogger(PortalDomainResolver.class);
    private static final String className = PortalDomainResolver.class.getSimpleName();

    private final DomainVerifier domainService;
    private final PortalDomainSource portalDomains;
    private final LoadingCache<Integer, Optional<ContentDomain>> domainCache;

    @Inject
    public PortalDomainResolver(DomainVerifier domainService, PortalDomainSource portalDomains, GuavaCacheFactory cacheFactory) {
        this.domainService = domainService;
        this.portalDomains = portalDomains;
        // The cache comes from the factory under the class's simple name and records hit and miss
        // statistics.
        this.domainCache = cacheFactory.newBuilder(className)
                .maximumSize(500L)
                .expireAfterWrite(10L, TimeUnit.MINUTES)
                .recordStats()
                .build(new DomainLoader());
    }

    class DomainLoader extends CacheLoader<Integer, Optional<ContentDomain>> {
        private DomainLoader() {}

        public Optional<ContentDomain> loadDomain(Integer portalId) throws Exception {
            return findValidDomain(portalId);
        }

        @Override
        public Optional<ContentDomain> load(Integer portalId) throws Exception {
            return loadDomain(portalId);
        }
    }

    private Optional<ContentDomain> findValidDomain(int portalId) throws ExecutionException, IOException {
        // Candidates are verified one by one until one passes, so each portal may trigger several
        // remote checks. An empty list yields an empty result.
        for (ContentDomain domain : portalDomains.get(portalId)) {
            if (domainService.verifyRemotely(DomainKey.fromString(domain.getDomain()))) {
                return Optional.of(domain);
            }
        }
        return Optional.empty();

    }

    public Optional<ContentDomain> getValidDomain(int portalId) throws ExecutionException {
        return domainCache.get(portalId);
    }

    public Optional<ContentDomain> getValidDomainSafely(int portalId) {
        try {
            return domainCache.get(portalId);
        } catch (Exception e) {
            LOG.error("failed to validate domain for portalId {}, caching `Optional.absent()`", portalId, e);
            // put counts as a write, so this empty result suppresses new verification attempts for
            // up to ten minutes.
            domainCache.put(portalId, Optional.empty());
            return Optional.empty();
        }
    }

}
