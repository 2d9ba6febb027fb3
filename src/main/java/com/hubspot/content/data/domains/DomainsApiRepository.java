/*
 * Repository for domains that combines the versioned base repository with DomainDAO queries, a
 * per-portal cache and related SSL and validation lookups. buildDomainsMap picks the primary
 * domain per content category plus a fallback, and the category getters and staging-domain lookup
 * build on it. Staging domains take their name from a primary domain name with dots replaced by
 * dashes plus a configured suffix. getOrCreateStagingDomain creates one from its primary domain
 * when none exists. findAllByPortalId joins each domain with its SSL request and domain-validation
 * status, using batched queries.
 */
package com.hubspot.content.data.domains;

import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.Cacheable;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.Value2;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.domains.dns.DomainResolutionMixin;
import com.hubspot.content.data.domains.ssl.DomainValidationStatusDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.guice.RequestHostProvider;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainFullCategoryKey;
import com.hubspot.content.model.DomainValidationSetupStatus;
import com.hubspot.content.model.DomainsMap;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SubCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.BooleanUtils;
import org.jooq.impl.DSL;

@LifecycleHandlers2({ DomainCrudMixin.class, DomainResolutionMixin.class})
public class DomainsApiRepository extends VersionedCosRepository<Domain, DomainDAO> {

  private final DomainValidationRedirectChecker domainValidationRedirectChecker;
  private final DomainValidationStatusDAO domainValidationStatusDao;
  private final SslRequestDAO sslRequestDao;
  private final RequestHostProvider requestHostProvider;
  // The configured staging suffix, read at each use by toStagingDomainName and
  // isStagingDomainName.
  private final Value2<String> stagingDomainNameSuffix;

  @Inject
  public DomainsApiRepository(DomainDAO dao,
                              DomainValidationRedirectChecker domainValidationRedirectChecker,
                              DomainValidationStatusDAO domainValidationStatusDao,
                              SslRequestDAO sslRequestDao,
                              RequestHostProvider requestHostProvider,
                              @Named("content.staging.hubspot.domain") Value2<String> stagingDomainNameSuffix) {
    super(dao);
    this.domainValidationRedirectChecker = domainValidationRedirectChecker;
    this.domainValidationStatusDao = domainValidationStatusDao;
    this.sslRequestDao = sslRequestDao;
    this.requestHostProvider = requestHostProvider;
    this.stagingDomainNameSuffix = stagingDomainNameSuffix;
  }

  // Returns the first portal domain whose domain column equals the name, or null when none does.
  public Domain findDomain(int portalId, String domain) {
    return this.findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
        .asQuery())
        .orElse(null);
  }

  public Domain findPrimaryForSecondary(int portalId, String domain) {
    return this.getDao().findPrimaryDomain(portalId, domain);
  }

  // Walks the portal's domains, cached or queried, in list order and records each primary flag
  // under its category. With onlyResolving, a non-resolving domain is skipped unless its name
  // equals the current request host, ignoring case.
  @Cacheable
  public DomainsMap buildDomainsMap(Integer portalId, boolean onlyResolving) {
    final DomainsMap map = new DomainsMap(portalId);

    Domain fallback = null;

    final List<Domain> domains = listDomainsByPortal(portalId);

    for (Domain domain : domains) {
      final boolean isResolving = BooleanUtils.isTrue(domain.getIsResolving());
      final boolean isStagingDomain = requestHostProvider.getRequestHost().equalsIgnoreCase(domain.getDomain());

      if (onlyResolving && !isResolving && !isStagingDomain) {
        continue;
      }

      if (BooleanUtils.isTrue(domain.getPrimaryBlogPost())) {
        map.put(Category.BLOG_POST.getId(), domain);
      }

      if (BooleanUtils.isTrue(domain.getPrimaryEmail())) {
        map.put(Category.EMAIL.getId(), domain);
      }

      if (BooleanUtils.isTrue(domain.getPrimaryLandingPage())) {
        map.put(Category.LANDING_PAGE.getId(), domain);
      }

      // Legacy and site pages are also recorded as subcategories of the landing-page category,
      // which getPrimaryDomainForCategory reads.
      if (BooleanUtils.isTrue(domain.getPrimaryLegacyPage())) {
        map.put(Category.LEGACY_PAGE.getId(), domain);
        map.putDomain(Category.LANDING_PAGE.getId(), SubCategory.legacy_page, domain);
      }

      if (BooleanUtils.isTrue(domain.getPrimarySitePage())) {
        map.put(Category.SITE_PAGE.getId(), domain);
        map.putDomain(Category.LANDING_PAGE.getId(), SubCategory.site_page, domain);
      }

      // The fallback is the first resolving domain, replaced only when the current one is not
      // primary and a later one is. For example, with A (resolving, not primary), B (resolving,
      // primary) and C (resolving, primary), the fallback goes A, then B, and stays B. This holds
      // whatever onlyResolving is.
      if (BooleanUtils.isTrue(domain.getIsResolving()) && (
              fallback == null ||
              !fallback.getIsAnyPrimary() && domain.getIsAnyPrimary()
          )) {
        fallback = domain;
      }
    }

    map.setFallback(fallback);

    return map;
  }

  @Cacheable
  public DomainsMap buildActiveDomainsMap(Integer portalId) {
    return this.buildDomainsMap(portalId, true);
  }

  @Cacheable
  public Domain getPrimaryDomainForCategory(int portalId, int category, SubCategory subCategory) {
    return this.getPrimaryDomains(portalId).getDomain(category, subCategory);
  }

  @Cacheable
  public Domain getPrimaryDomainByCategoryId(int portalId, int category) {
    return this.getPrimaryDomains(portalId).getDomainOrFallback(category);
  }

  // Includes non-resolving domains, unlike buildActiveDomainsMap.
  @Cacheable
  public DomainsMap getPrimaryDomains(int portalId) {
    return this.buildDomainsMap(portalId, false);
  }

  public void updateSslRequestId(String domain, long sslRequestId) {
    this.getDao().updateSslRequestIdByDomain(domain, sslRequestId);
  }

  // Runs a direct DAO query with no row limit and bypasses the per-portal cache used by
  // listDomainsByPortal.
  public List<Domain> findAllByPortalId(int portalId) {
    // Loads the domains with their related statuses and passes them through the lifecycle handlers.
    List<Domain> domains = this.getDao().listWith(this.getDao().getModelInstance(), ModelQuery.builder()
            .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
            .asQuery());
    attachRelatedStatuses(domains);
    this.getLifecycleHandler().afterQuery(null, Optional.of(new PagedResult4<>(domains)));
    return domains;
  }

  // The ssl_request_id condition is combined with the portal scoping of listFor.
  public List<Domain> findBySslRequestId(int portalId, long sslRequestId) {
    return this.listFor(portalId, ModelQuery.builder()
        .addCondition(DSL.field("ssl_request_id", Long.class).eq(sslRequestId))
        .asQuery());
  }

  public List<Domain> findNotAddedToWaf() {
    return this.getDao().findNotAddedToWaf();
  }

  public void markAddedToWaf(Collection<Long> domainIds) {
    this.getDao().markAddedToWaf(domainIds);
  }

  public List<Domain> findWithUnsettledSslState() {
    return this.getDao().findWithUnsettledSslState();
  }

  // Cached under the portal id, table name and the "listByPortalId" key. An empty result is not
  // cached, so the next call queries again. The query returns at most 1000 rows.
  public List<Domain> listDomainsByPortal(int portalId) {
    String cacheId = "listByPortalId";
    List<Domain> cached = (List<Domain>) this.getCacheClient().getCached(portalId, this.getTableName(), cacheId);
    if (cached != null) {
      return cached;
    } else {
      List<Domain> domains = this.getDao().listBy(
          new Domain(null, portalId),
          ModelQuery.builder()
              .setLimit(1000)
              .asQuery());
      if (domains.size() > 0) {
        this.getCacheClient().setCached(portalId, this.getTableName(), cacheId, this.getCacheTtlSeconds(false), domains);
      }
      return domains;
    }
  }

  public String toStagingDomainName(String primaryDomainName) {
    return primaryDomainName.replace('.', '-') + stagingDomainNameSuffix.get();
  }

  /**
   * Returns the staging domain with the given name for the given portal.
   *
   * @param portalId the portal to query
   * @param primaryDomainName the domain name of which to find the staging domain.
   *    If absent, this method will assume the portal's primary site page domain.
   * @return the corresponding staging domain if it exists, absent otherwise.
   */
  public Optional<Domain> findByOptionalName(int portalId, Optional<String> primaryDomainName) {
    if (!primaryDomainName.isPresent()) {
      // With no name given, uses the site_page subcategory of the landing-page category from
      // getPrimaryDomains, which includes non-resolving domains.
      Domain primarySitePage = this.getPrimaryDomainForCategory(portalId, Category.LANDING_PAGE.getId(), SubCategory.site_page);

      Preconditions2.checkFoundWithMessage(primarySitePage, "This portal has no primary site page.");

      primaryDomainName = Optional.of(primarySitePage.getDomain());
    }
    String stagingDomainName = toStagingDomainName(primaryDomainName.get());

    return Optional.ofNullable(findDomain(portalId, stagingDomainName));
  }

  /**
   * Returns the staging domain with the given name for the given portal. Creates that staging
   * domain if it doesn't already exist. Fails if the given primary domain does not exist or is
   * already a staging domain.
   *
   * @param portalId the portal to query
   * @param primaryDomainName the domain name of which to find the staging domain.
   *    If absent, this method will assume the portal's primary site page domain.
   * @return The staging domain, newly created if necessary.
   */
  public Optional<Domain> getOrCreateStagingDomain(int portalId, Optional<String> primaryDomainName) {
    if (!primaryDomainName.isPresent()) {
      Domain primarySitePage = this.getPrimaryDomainForCategory(portalId, Category.LANDING_PAGE.getId(), SubCategory.site_page);

      Preconditions2.checkFoundWithMessage(primarySitePage, "This portal has no primary site page.");

      primaryDomainName = Optional.of(primarySitePage.getDomain());
    }

    // The name is present by now, so findByOptionalName does not repeat the site-page lookup.
    Optional<Domain> maybeExistingStagingDomain = this.findByOptionalName(portalId, primaryDomainName);
    if (maybeExistingStagingDomain.isPresent()) {
      return maybeExistingStagingDomain;
    }

    // The primary domain must exist and must not itself be a staging domain before a staging copy
    // is built.
    Domain primaryDomain = this.findDomain(portalId, primaryDomainName.get());
    Preconditions2.checkFoundFormatted(primaryDomain, "A domain of name %s does not exist on portal %s.", primaryDomainName, portalId);
    Preconditions2.checkArgument(!primaryDomain.isStagingDomain(), "The given domain is already a staging domain.");

    // The new domain starts resolving, DNS-correct, SSL-enabled, secondary to the primary and in
    // the staging category. It is passed to onTransitionStart and then returned.
    Domain stagingDomain = new Domain(toStagingDomainName(primaryDomainName.get()), portalId);
    stagingDomain.setIsResolving(true);
    stagingDomain.setIsDnsCorrect(true);
    stagingDomain.setSecondaryToDomain(primaryDomainName.get());
    stagingDomain.setFullCategoryKey(DomainFullCategoryKey.STAGING.getName());
    stagingDomain.setIsSslEnabled(true);

    this.onTransitionStart(stagingDomain);

    return Optional.of(stagingDomain);
  }

  // A plain suffix test on the name. A null candidate throws.
  public boolean isStagingDomainName(String candidate) {
    return candidate.endsWith(stagingDomainNameSuffix.get());
  }

  // Drops the domain's SSL settings and sets the new request id before the model is saved.
  public void linkSslRequest(Domain domain, SslRequest sslRequest) {
    domain.clearSslSettings();
    domain.setSslRequestId(sslRequest.getId());
    // An internal relink: clearModel skips the API's transition checks, which refuse a new SSL request id.
    this.clearModel(domain);
  }

  // Looks up the validation status stored for the domain's name and sps request id, and throws a
  // formatted error when there is none. Its full path is then fetched and compared with its stored
  // response body.
  public DomainValidationSetupStatus checkDomainValidation(Domain domain) {
    DomainValidationStatus validationStatus = OptionalConverter.getOrThrowFormatted(domainValidationStatusDao
            .findByDomainAndSpsRequestId(domain.getDomain(), domain.getSpsRequestId()),
        "Couldn't find dv status for domain %s and sps request id %d",
        domain.getDomain(),
        domain.getSpsRequestId());

    return domainValidationRedirectChecker.checkTokenRedirect(validationStatus.getFullPath(), validationStatus.getResponseBody());
  }

  // Gathers the ids from all domains first, so at most two lookup queries run however many domains
  // there are, and a query is skipped when it has no ids. Collectors.toMap throws
  // IllegalStateException if two returned rows share a key. Domains with no match get null.
  private void attachRelatedStatuses(List<Domain> domains) {
    List<Long> spsRequestIds = new ArrayList<>();
    List<String> domainNames = new ArrayList<>();
    List<Long> sslRequestIds = new ArrayList<>();
    Map<String, DomainValidationStatus> dvStatusesByDomain = Collections.emptyMap();
    Map<Long, SslRequest> sslRequestsById = Collections.emptyMap();

    domains.forEach(domain -> {
      domainNames.add(domain.getDomain());
      if (domain.getSpsRequestId() != null) {
        spsRequestIds.add(domain.getSpsRequestId());
      }
      if (domain.getSslRequestId() != null) {
        sslRequestIds.add(domain.getSslRequestId());
      }
    });

    if (!domainNames.isEmpty() && !spsRequestIds.isEmpty()) {
      dvStatusesByDomain = domainValidationStatusDao.findBySpsRequestIdsAndDomains(spsRequestIds, domainNames)
          .stream()
          .collect(Collectors.toMap(DomainValidationStatus::getDomainName, Function.identity()));
    }
    if (!sslRequestIds.isEmpty()) {
      sslRequestsById = sslRequestDao.findWithCurrentStateByIds(sslRequestIds)
              .stream()
              .collect(Collectors.toMap(SslRequest::getId, Function.identity()));
    }
    for (Domain domain : domains) {
      SslRequest sslRequest = sslRequestsById.getOrDefault(domain.getSslRequestId(), null);
      domain.setSslRequest(sslRequest);
      domain.setDomainValidationStatus(dvStatusesByDomain.getOrDefault(domain.getDomain(), null));
      // Validation scheme and most recent state are copied only when an SSL request was found, so
      // other domains keep their existing values for those fields.
      if (sslRequest != null) {
        domain.setSslRequestValidationScheme(sslRequest.getValidationScheme());
        domain.setSslRequestState(sslRequest.getMostRecentState());
      }
    }
  }
}
