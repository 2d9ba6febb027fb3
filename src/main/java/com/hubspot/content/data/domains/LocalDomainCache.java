/*
 * Resolves domain names to Domain records through two cache tiers: an in-process loading cache (up
 * to 10,000 entries, each expiring one minute after it is written) in front of a shared cache
 * client, with a DAO query as the last resort. Lookups that find nothing are cached as the
 * NO_DOMAIN sentinel, and lookupDomain turns that sentinel into null. When a bootstrap key is
 * configured, the constructor seeds the local cache from a snapshot map in the shared cache and
 * then schedules repeated saves of the current contents under that key. The SSL and resolving
 * checks all build on lookupDomain.
 */
package com.hubspot.content.data.domains;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.LoadingCache;
import com.hubspot.content.AsyncCacheLoader;
import com.hubspot.content.Cacheable;
import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.GuavaCacheFactory;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ThreadFactories;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import org.apache.commons.lang3.BooleanUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LocalDomainCache {

  private static final Logger LOG = LoggerFactory.getLogger(LocalDomainCache.class);
  /**
   * Empty Domain cached for misses; lookupDomain treats any entry with a blank domain name as
   * absent.
   */
  private static final Domain NO_DOMAIN = new Domain();

  private final LoadingCache<String, Domain> domainCache;
  private final ContentRenderingCache cacheClient;
  private String defaultCdnHostDomain;
  /**
   * Suffix of the shared-cache key holding the snapshot map; a blank value disables both the
   * bootstrap load and the periodic saves.
   */
  private final String bootstrapKey;

  @Inject
  public LocalDomainCache(
    final DomainDAO domainDAO,
    final GuavaCacheFactory guavaCacheFactory,
    final ContentRenderingCache cacheClient,
    @Named("content.filemanager.alt_url.domain") String defaultCdnHostDomain,
    @Named("content.rendering.cache.local.domains.key") final
    String localDomainCacheBoostrapKey
  ) {
    this.cacheClient = cacheClient;
    this.defaultCdnHostDomain = defaultCdnHostDomain;
    this.domainCache = guavaCacheFactory
      .newBuilder("local-domain-cache")
      .maximumSize(10000L)
      .expireAfterWrite(1L, TimeUnit.MINUTES)
      .build(
        new AsyncCacheLoader<String, Domain>() {
          @Override
          public Domain load(String domainName) throws Exception {

            // localhost never reaches the shared cache or the database.
            if ("localhost".equals(domainName)) {
              return NO_DOMAIN;
            }
            String cacheKey = LocalDomainCache.class.getSimpleName() + ":" + domainName;

            Domain domain = (Domain) cacheClient.get(cacheKey);
            if (domain != null) {
              return domain;
            }

            // Equivalent names are queried in the order returned; the first match is stored under
            // the key of the name that was requested, not the name that matched.
            for (String equivalentDomain : Domain.getEquivalentDomains(domainName)) {
              domain = domainDAO.findFirstBy(
                new Domain(null, Integer.valueOf(-2)),
                ModelQuery.builder()
                  .addCondition(DSL.field(DSL.name("domain"), String.class).eq(equivalentDomain))
                  .asQuery());

              if (domain != null) {
                // 5 minutes converted to 300 seconds, so a stored record can be up to about six
                // minutes old once the one-minute local expiry is added.
                cacheClient.set(cacheKey, (int) TimeUnit.MINUTES.toSeconds(5L), domain);
                return domain;
              }
            }

            // Misses are not written to the shared tier, so each local expiry of a miss repeats
            // the database queries.
            return NO_DOMAIN;
          }
        }
      );
    this.bootstrapKey = localDomainCacheBoostrapKey;
    if (Truthiness.truthy(localDomainCacheBoostrapKey)) {this.loadBootstrapCache();}
  }

  private void loadBootstrapCache() {
    Map<String, Domain> bootstrapMap  = (Map<String, Domain>) cacheClient.get("cache-bootstrap-domainsByName-" + bootstrapKey);
    if (bootstrapMap != null) {
      this.domainCache.putAll(bootstrapMap);
      LOG.warn("Bootstrapping local domains cache with {} entries from memcached", bootstrapMap.size());
    } else {
      LOG.warn("No bootstrap entries found for local domains cache");
    }
    // Initial delay and period are each a random 10 to 14 minutes (nextInt(5) yields 0 to 4),
    // drawn separately and only once at startup; the daemon thread does not keep the JVM running.
    Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory("local-domain-cache-bootstrap")).scheduleAtFixedRate(this::saveBootstrapCache, 10 + new Random().nextInt(5), 10 + new Random().nextInt(5), TimeUnit.MINUTES);
  }
  public void saveBootstrapCache() {
    // Copies the whole local map, NO_DOMAIN sentinels included, and keeps it for 4 hours (14,400
    // seconds).
    cacheClient.set("cache-bootstrap-domainsByName-" + bootstrapKey, (int) TimeUnit.HOURS.toSeconds(4), new HashMap<>(domainCache.asMap()));
  }

  public boolean isDefaultCdnHost(String domainName) {
    return this.defaultCdnHostDomain.equals(domainName);
  }

  @Cacheable
  public boolean isSslRequired(final String domainName) {
    return checkSsl(domainName, true);
  }

  @Cacheable
  public boolean isSslAvailable(final String domainName) {
    return checkSsl(domainName, false);
  }

  /**
   * isSslOnly picks the question: true asks whether SSL is required, false whether it is
   * available.
   */
  private boolean checkSsl(final String domainName, boolean isSslOnly) {

    if (!Truthiness.truthy(domainName)) {
      return false;
    }

    if (domainName.endsWith(".platform-sites.example")) {
      // Platform-site subdomains report SSL as available but never as required.
      return !isSslOnly;
    }

    if (domainName.equals("app.platform.example")) {
      return true;
    }

    Domain domain = lookupDomain(domainName);
    // A domain qualifies when its SSL flag is set or its SSL CNAME is ready; the required check
    // then depends on the domain's own SSL-only flag.
    if (domain != null && (BooleanUtils.isTrue(domain.getIsSslEnabled()) || isSslCnameReady(domain))) {
      return isSslOnly ? domain.getIsSslOnly() : true;
    }

    return false;
  }

  /**
   * Ready means an SSL CNAME is set, no SSL request is still pending, and DNS is correct.
   */
  private boolean isSslCnameReady(final Domain domain) {
    return Truthiness.truthy(domain.getSslCname())
        && domain.getSslRequestId() == null
        && domain.getIsDnsCorrect();
  }

  public Optional<Domain> findDomain(String domainName) {
    return Optional.ofNullable(lookupDomain(domainName));
  }

  /**
   * Returns null for a blank name, for a miss (the sentinel) and for a load failure.
   */
  @Cacheable
  public Domain lookupDomain(String domainName) {
    if (!Truthiness.truthy(domainName)) {
      return null;
    }
    try {
      Domain domain = domainCache.get(domainName);
      if (!Truthiness.truthy(domain.getDomain())) {
        return null;
      }
      if (!Boolean.TRUE.equals(domain.getIsResolving())) {
        // A non-resolving domain is still returned, but is evicted so the next call reloads it
        // from the shared tier or the database instead of waiting for the one-minute expiry.
        domainCache.invalidate(domainName);
      }
      return domain;
    } catch (ExecutionException e) {
      LOG.debug("Error retrieving domain from cache for name: " + domainName, e);
      return null;
    }
  }

  public boolean isResolvingDomain(String domainName) {
    if (!Truthiness.truthy(domainName)) {
      return false;
    }
    Domain domain = lookupDomain(domainName);
    // With no record, a record that is not resolving, or an internal domain, the answer falls back
    // to whether the name is the configured default CDN host.
    if (domain == null || !domain.getIsResolving() || domain.getIsInternalDomain()) {
      return isDefaultCdnHost(domainName);
    }
    return true;
  }
}
