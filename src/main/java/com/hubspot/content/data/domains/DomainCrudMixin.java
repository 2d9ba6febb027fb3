/*
 * Implements the LifecycleHandler callbacks for Domain models by casting each Model and forwarding
 * it to one public method. New domains are lowercased, checked for a valid name, checked against a
 * cache for an owner, and checked for a consistent primary or secondary role. Saves fill in
 * primary flags for portals without multi-domain hosting, reject apex domains without the site
 * pages gate, and run page conflict checks when landing or site page primaries turn on. Later
 * steps keep each primary category on a single domain per portal, look up the site map, handle the
 * redirect-to-primary URL mapping, queue SSL and page performance work and publish an analytics
 * refresh.
 */
package com.hubspot.content.data.domains;

import com.google.seventeen.common.net.InternetDomainName;
import com.hubspot.content.Value2;
import com.hubspot.content.UngateChecker;
import com.hubspot.content.UrlMappingClient;
import com.hubspot.content.data.blog.PagePerformanceUpdateQueueService;
import com.hubspot.content.data.domains.dns.ApexResolver;
import com.hubspot.content.data.domains.pages.ContentPageConflictService;
import com.hubspot.content.data.sitemaps.SiteMapRepository;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.HubLimitsService;
import com.hubspot.content.DomainRecord;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.InternetDomain;
import com.hubspot.content.AccessLevel;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.Model;
import com.hubspot.content.ContentQuery;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainFullCategoryKey;
import com.hubspot.content.model.SiteMap;
import com.hubspot.content.model.SubCategory;
import com.hubspot.content.model.UrlMapping;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainCrudMixin implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(DomainCrudMixin.class);

  private final UrlMappingClient urlMappingsClient;
  private final ContentPageConflictService contentPageConflictService;
  private final DomainsApiRepository domainsApiRepository;
  private final HubLimitsService hubsClient;
  private final LocalDomainCache domainCache;
  private final PagePerformanceUpdateQueueService pagePerformanceUpdateQueueService;
  private final UngateChecker gatesClient;
  private final SiteMapRepository siteMapRepository;
  private final ApexResolver apexResolver;
  private final SslProvisioningQueueService sslProvisioningQueueService;
  /**
   * Receives the tracking refresh URL for the portal as a byte message.
   */
  private final EventPublisher analyticsRefreshPublisher;
  /**
   * The base URL is read on each publish, not at construction.
   */
  private final Value2<String> hubapiUrl;

  @Inject
  public DomainCrudMixin(
    UrlMappingClient urlMappingsClient,
    ContentPageConflictService contentPageConflictService,
    DomainsApiRepository domainsApiRepository,
    HubLimitsService hubsClient,
    LocalDomainCache domainCache,
    UngateChecker gatesClient,
    PagePerformanceUpdateQueueService pagePerformanceUpdateQueueService,
    SiteMapRepository siteMapRepository,
    ApexResolver apexResolver,
    SslProvisioningQueueService sslProvisioningQueueService,
    @Named("analytics-js-refresh") EventPublisher analyticsRefreshPublisher,
    @Named("hubapi.url") Value2<String> hubapiUrl
  ) {
    this.urlMappingsClient = urlMappingsClient;
    this.contentPageConflictService = contentPageConflictService;
    this.domainsApiRepository = domainsApiRepository;
    this.hubsClient = hubsClient;
    this.domainCache = domainCache;
    this.pagePerformanceUpdateQueueService = pagePerformanceUpdateQueueService;
    this.gatesClient = gatesClient;
    this.siteMapRepository = siteMapRepository;
    this.apexResolver = apexResolver;
    this.sslProvisioningQueueService = sslProvisioningQueueService;
    this.analyticsRefreshPublisher = analyticsRefreshPublisher;
    this.hubapiUrl = hubapiUrl;
  }

  /**
   * StringUtils.lowerCase returns null for a null name, which validateDomainName later rejects.
   * Legacy domains lose every non-legacy primary flag except primary blog, and non-legacy domains
   * lose the legacy page flag, so one domain never carries both kinds.
   */
  public void normalizeDomain(Domain domain) {
    domain.setDomain(StringUtils.lowerCase(domain.getDomain()));

    if (domain.getIsLegacyDomain()) {
      domain.setPrimaryLandingPage(false);
      domain.setPrimaryEmail(false);
      domain.setPrimarySitePage(false);
      domain.setPrimaryBlogPost(false);
    } else {
      domain.setPrimaryLegacyPage(false);
    }
  }

  public void validateNewDomain(Domain domain) {
    checkDomainAvailability(domain);
    validateSecondaryDomain(domain);
  }

  /**
   * Reads the cache by the lowercased name. A hit with the same id is this domain being saved
   * again and passes. Any other hit is a 409, with a different message depending on whether the
   * owner is this portal or another one.
   */
  private void checkDomainAvailability(Domain domain) {
    validateDomainName(domain);

    final Domain existingDomain = domainCache.lookupDomain(domain.getDomain());
    if (existingDomain != null) {
      if (existingDomain.getId().equals(domain.getId())) {
        return;
      }

      if (existingDomain.getPortalId().equals(domain.getPortalId())) {
        throw new HttpException(
          Response.Status.CONFLICT.getStatusCode(),
          "You have already added the domain " + domain.getDomain()
        );
      } else {
        throw new HttpException(
          Response.Status.CONFLICT.getStatusCode(),
          String.format(
            "The domain %s was added by another Contentra customer. " +
            "If you believe that another customer account is using this domain in error, " +
            "please contact support.",
            domain.getDomain()
          )
        );
      }
    }
  }

  /**
   * The last check requires the name to match its parsed form exactly, so input that parsing
   * rewrites, such as a non-ASCII name, is refused.
   */
  private void validateDomainName(Domain domain) {
    if (!Truthiness.truthy(domain.getDomain())) {
      throw new BadRequestException4("Please enter a domain.");
    } else {
      if (!InternetDomainName.isValid(domain.getDomain())) {
        throw new BadRequestException4(
          "This doesn't look like a valid domain or subdomain: " + domain.getDomain()
        );
      }

      Preconditions2.checkArgument(
        domain.getDomain().equals(InternetDomain.parse(domain.getDomain()).getName()),
        "Internationalized domain names are not yet supported."
      );
    }
  }

  /**
   * Rules for non-legacy domains: a secondary domain may not also be primary, may not point at
   * itself, must point at a domain defined in the same portal or at the portal's built-in host
   * name, and, unless it is a staging domain, must point at a domain that is primary for
   * something. A domain that is neither secondary nor primary is rejected.
   */
  private void validateSecondaryDomain(Domain domain) {
    // !!! no validation required for legacy domains
    if (domain.getIsLegacyDomain()) {
      return;
    }

    if (Truthiness.truthy(domain.getSecondaryToDomain())) {
      if (domain.getIsAnyPrimary()) {
        throw new BadRequestException4(
          String.format(
            "This cannot be both a primary domain (for %s) and a secondary domain (to %s).",
            StringUtils.join(domain.getPrimaryCategoryLabels(), ", "),
            domain.getSecondaryToDomain()
          )
        );
      }

      // Finds the target domain by name within the same portal. A target in another portal counts
      // as not found.
      Optional<Domain> secondaryDomain = domainsApiRepository.findFirst(
        domain.getPortalId().intValue(),
        ModelQuery
          .builder()
          .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(domain.getPortalId()))
          .addCondition(
            DSL.field(DSL.name("domain"), String.class).eq(domain.getSecondaryToDomain())
          )
          .asQuery()
      );

      if (
        secondaryDomain.isPresent() && secondaryDomain.get().getId().equals(domain.getId())
      ) {
        throw new HttpException(
          Response.Status.CONFLICT.getStatusCode(),
          "This domain cannot be secondary to itself."
        );
      }

      // The built-in host name is the portal id followed by a fixed suffix. It is accepted without
      // a stored domain record.
      if (
        !secondaryDomain.isPresent() &&
        !domain
          .getSecondaryToDomain()
          .equals(domain.getPortalId() + ".sites.portalhost.example")
      ) {
        throw new BadRequestException4(
          String.format(
            "The domain (%s) you specified as primary for this domain " +
            "(%s) is not yet defined in this portal.",
            domain.getSecondaryToDomain(),
            domain.getDomain()
          )
        );
      }

      if (
        !domain.isStagingDomain() &&
        secondaryDomain.isPresent() &&
        !secondaryDomain.get().getIsAnyPrimary()
      ) {
        throw new HttpException(
          Response.Status.CONFLICT.getStatusCode(),
          String.format(
            "The domain %s is not primary for any content types; " +
            "a secondary domain must be associated with a primary domain.",
            domain.getSecondaryToDomain()
          )
        );
      }
    } else if (!domain.getIsAnyPrimary()) {
      throw new BadRequestException4(
        "This domain must either be a primary domain for some type of content, " +
        "or secondary to another domain."
      );
    }
  }

  /**
   * Defaults are applied before the checks, so the conflict check sees any primary flags that
   * applyMultiDomainDefaults turned on.
   */
  public void beforeDomainSave(Domain domain) {
    applyMultiDomainDefaults(domain);

    // without the cos_site_pages gate, an apex domain is rejected
    if (
      !gatesClient.isUngated("cos_site_pages", domain.getPortalId()) &&
      apexResolver.getRegistrableDomain(domain).equals(domain.getDomain())
    ) {
      throw new HttpException(
        Response.Status.NOT_ACCEPTABLE.getStatusCode(),
        "INVALID_SUBDOMAIN_ERROR"
      );
    }

    if (
      isPortalMultiDomainHosting(domain.getPortalId()) &&
      (domain.getPrimaryLandingPage() || domain.getPrimarySitePage())
    ) {
      // A blank Domain is the baseline here, so a landing or site page flag that is on counts as
      // newly turned on unless Domain defaults that flag to true.
      notifyPrimaryPageChanges(domain, new Domain());
    }
  }

  public void onDomainUpdated(Domain domain, Domain oldDomain) {
    // This branch runs only for portals without multi-domain hosting, against the previous
    // state.
    if (
      !isPortalMultiDomainHosting(domain.getPortalId()) &&
      (domain.getPrimaryLandingPage() || domain.getPrimarySitePage())
    ) {
      notifyPrimaryPageChanges(domain, oldDomain);
    }
  }

  /**
   * A portal with no record counts as lacking multi-domain hosting.
   */
  private boolean isPortalMultiDomainHosting(int portalId) {
    Optional<DomainRecord> domainRecord = OptionalConverter.toJavaOptional(
      hubsClient.findById(portalId)
    );

    return (
      domainRecord.isPresent() && domainRecord.get().hasScope(AccessLevel.MULTI_DOMAIN_HOSTING)
    );
  }

  /**
   * Only flags that went from off to on trigger a check. Landing and site page both newly on check
   * all categories together, and one of them alone checks only its own subcategory. For example,
   * old (landing=false, site=true) and new (true, true) checks only landing_page.
   */
  private void notifyPrimaryPageChanges(Domain domain, Domain existingDomain) {
    if (
      !domain.getPrimaryLandingPage().equals(existingDomain.getPrimaryLandingPage()) &&
      domain.getPrimaryLandingPage()
    ) {
      if (
        !domain.getPrimarySitePage().equals(existingDomain.getPrimarySitePage()) &&
        domain.getPrimarySitePage()
      ) {
        contentPageConflictService.checkConflicts(
          domain.getPortalId(),
          domain.getDomain()
        );
      } else {
        contentPageConflictService.checkConflicts(
          domain.getPortalId(),
          domain.getDomain(),
          SubCategory.landing_page
        );
      }
    } else if (
      !domain.getPrimarySitePage().equals(existingDomain.getPrimarySitePage()) &&
      domain.getPrimarySitePage()
    ) {
      contentPageConflictService.checkConflicts(
        domain.getPortalId(),
        domain.getDomain(),
        SubCategory.site_page
      );
    }
  }

  public void validateUpdate(Domain domain, Domain existingDomain) {
    checkImmutableFields(domain, existingDomain);
  }

  /**
   * Client updates may not change SSL enablement, SSL request, certificate or SPS request ids. An
   * SSL CNAME that is already set may not be changed or cleared, but one that was null may be set.
   */
  private void checkImmutableFields(Domain domain, Domain existingDomain) {
    Preconditions2.checkArgument(
      domain.getIsSslEnabled() == existingDomain.getIsSslEnabled(),
      "Cannot change SSL enablement status through the API."
    );
    Preconditions2.checkArgument(
      idsMatch(domain.getSslRequestId(), existingDomain.getSslRequestId()),
      "Cannot change SSL request id through the API."
    );
    Preconditions2.checkArgument(
      idsMatch(domain.getCertificateId(), existingDomain.getCertificateId()),
      "Cannot change certificate id through the API."
    );
    Preconditions2.checkArgument(
      idsMatch(domain.getSpsRequestId(), existingDomain.getSpsRequestId()),
      "Cannot change SPS request id through the API."
    );

    if (
      existingDomain.getSslCname() != null &&
      !existingDomain.getSslCname().equals(domain.getSslCname())
    ) {
      LOG.error(
        "Attempted to unset SSL CNAME for domain {}. This should not happen.",
        domain.getDomain()
      );
      throw new HttpException(
        Response.Status.BAD_REQUEST.getStatusCode(),
        "Cannot unset SSL CNAME through the API."
      );
    }
  }

  /**
   * Null-safe comparison of ids: both null match, and null against 5 does not.
   */
  private boolean idsMatch(Long left, Long right) {
    if (left == null) {
      return (right == null);
    } else {
      return left.equals(right);
    }
  }

  /**
   * Runs only for non-legacy primary domains in portals that have a record and lack multi-domain
   * hosting. If the portal already has any primary domain, this one becomes primary for all five
   * non-legacy categories. clearConflictingPrimaries later takes those flags away from the other
   * domains. For example, with existing domain A primary for email, a new domain B that is primary
   * for blog ends up primary for everything.
   */
  private void applyMultiDomainDefaults(Domain domain) {
    if (!domain.getIsAnyPrimary() || domain.getIsLegacyDomain()) {
      return;
    }

    Optional<DomainRecord> domainRecord = OptionalConverter.toJavaOptional(
      hubsClient.findById(domain.getPortalId())
    );

    if (!domainRecord.isPresent() || domainRecord.get().hasScope(AccessLevel.MULTI_DOMAIN_HOSTING)) {
      return;
    }

    // The listing may include the domain itself if it is already stored, and it then counts toward
    // the total.
    long activePrimaryCount = domainsApiRepository
      .listDomainsByPortal(domain.getPortalId())
      .stream()
      .filter(d -> d.getIsAnyPrimary())
      .count();

    if (activePrimaryCount > 0) {
      domain.setPrimaryBlog(true);
      domain.setPrimaryBlogPost(true);
      domain.setPrimaryEmail(true);
      domain.setPrimaryLandingPage(true);
      domain.setPrimarySitePage(true);
    }
  }

  /**
   * Domains are matched by name, so the one being removed is excluded. Removal is refused unless
   * at least one other internal domain stays in the portal. Non-internal domains always pass.
   */
  public void checkInternalDomainRemaining(Domain domain) {
    if (domain.getIsInternalDomain()) {
      long otherInternalDomainCount = domainsApiRepository
        .listDomainsByPortal(domain.getPortalId())
        .stream()
        .filter(
          d ->
            d.getIsInternalDomain() && !d.getDomain().equals(domain.getDomain())
        )
        .count();

      if (otherInternalDomainCount < 1) {
        throw new HttpException(
          Response.Status.CONFLICT.getStatusCode(),
          "You cannot delete every internal domain"
        );
      }
    }
  }

  public void afterCreate(Domain domain) {
    publishTrackingRefresh(domain);
  }

  /**
   * After publishing, the domain is looked up again by name in its portal, and afterStore runs
   * only if it still exists.
   */
  public void afterDelete(Domain domain) {
    publishTrackingRefresh(domain);

    Optional<Domain> deletedDomain = domainsApiRepository.findByOptionalName(
      domain.getPortalId().intValue(),
      Optional.of(domain.getDomain())
    );
    if (deletedDomain.isPresent()) {
      domainsApiRepository.afterStore(deletedDomain.get());
    }
  }

  private void publishTrackingRefresh(Domain domain) {
    analyticsRefreshPublisher.publish(
      String
        .format(
          "%s/tracking/v1/javascript/refresh?portalId=%s",
          hubapiUrl.get(),
          domain.getPortalId()
        )
        .getBytes()
    );
  }

  /**
   * Primary exclusivity is enforced before the site map lookup. A domain with no live site map
   * gets a "default" one stamped with the current time and passed to onTransitionStart. An
   * existing map with no start time is stamped instead. Secondary domains then get redirect
   * handling, and the analytics refresh is published last.
   */
  public void ensureSiteMap(Domain domain) {
    clearConflictingPrimaries(domain);

    Optional<SiteMap> existingSiteMap = siteMapRepository.findFirst(
      domain.getPortalId().intValue(),
      ModelQuery
        .builder()
        .whereNotDeleted()
        .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(domain.getPortalId()))
        .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain.getDomain()))
        .asQuery()
    );

    if (!existingSiteMap.isPresent()) {
      SiteMap siteMap = new SiteMap(
        domain.getPortalId().intValue(),
        "default",
        domain.getDomain()
      );
      siteMap.setInitiatedAt(System.currentTimeMillis());
      siteMapRepository.onTransitionStart(siteMap);
    } else if (!Truthiness.truthy(existingSiteMap.get().getInitiatedAt())) {
      existingSiteMap.get().setInitiatedAt(System.currentTimeMillis());
      siteMapRepository.deleteModel(existingSiteMap.get());
    }

    if (Truthiness.truthy(domain.getSecondaryToDomain())) {
      createPrimaryRedirect(domain);
    }

    publishTrackingRefresh(domain);
  }

  public void applyUpdate(Domain domain, Domain existingDomain) {
    syncSecondaryDomains(domain);
    releaseSslCertificate(domain);

    // Page performance updates are queued only when the primary blog post flag changed.
    if (!domain.getPrimaryBlogPost().equals(existingDomain.getPrimaryBlogPost())) {
      pagePerformanceUpdateQueueService.enqueuePagePerformanceUpdates(
        domain.getPortalId()
      );
    }
  }

  /**
   * applyUpdate runs only from afterTransition, so its steps happen once for one update.
   */
  public void beforeUpdate(Domain domain, Domain existingDomain) {
  }

  /**
   * Exclusivity is enforced first. A secondary domain also hands its own secondaries to its target
   * before redirect handling. A primary domain only gets redirect handling, and a domain that is
   * neither gets nothing.
   */
  private void syncSecondaryDomains(Domain domain) {
    clearConflictingPrimaries(domain);

    // domains secondary to this one follow it to its own primary
    if (Truthiness.truthy(domain.getSecondaryToDomain())) {
      repointSecondaryDomains(domain);
      createPrimaryRedirect(domain);
    } else if (domain.getIsAnyPrimary()) {
      createPrimaryRedirect(domain);
    }
  }

  /**
   * Staging domains are excluded. For example, if B is secondary to A and A becomes secondary to
   * C, B is set to point at C, so no secondary ends up pointing at another secondary.
   */
  private void repointSecondaryDomains(Domain domain) {
    List<Domain> secondaryDomains = domainsApiRepository.listFor(
      domain.getPortalId().intValue(),
      ModelQuery
        .builder()
        .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(domain.getPortalId()))
        .addCondition(
          DSL.field(DSL.name("secondary_to_domain"), String.class).eq(domain.getDomain())
        )
        .addCondition(
          DSL.field(DSL.name("full_category_key"), String.class)
            .notEqual(DomainFullCategoryKey.STAGING.getName())
        )
        .asQuery()
    );

    for (Domain secondaryDomain : secondaryDomains) {
      secondaryDomain.setSecondaryToDomain(domain.getSecondaryToDomain());
      domainsApiRepository.deleteModel(secondaryDomain);
    }
  }

  /**
   * Looks up at most one URL mapping named "redirect-to-primary" whose route prefix matches this
   * domain's catch-all pattern, and deletes it if one exists.
   */
  private void createPrimaryRedirect(Domain domain) {
    String pattern = String.format("http://%s/(?P<page_slug>.*)", domain.getDomain());

    PagedResult4 urlMappings = urlMappingsClient.queryPage(
      domain.getPortalId().intValue(),
      ContentQuery
        .builder()
        .addFilter(new ContentQuery.Filter2("routePrefix", EqualOperator.class, pattern))
        .addFilter(new ContentQuery.Filter2("name", EqualOperator.class, "redirect-to-primary"))
        .withLimit(1)
        .build()
    );

    if (urlMappings.getTotal() > 0) {
      urlMappingsClient.delete(
        domain.getPortalId(),
        ((UrlMapping) urlMappings.getObjects().get(0)).getId()
      );
    }
  }

  /**
   * For each other domain in the portal, matched by name, every primary flag this domain also
   * holds is cleared. A domain left with no primary that is neither legacy nor staging becomes
   * secondary to this one. Only domains that changed reach the repository. For example, if A is
   * primary for blog and email and B only for email, saving A clears B's email and makes B
   * secondary to A.
   */
  private void clearConflictingPrimaries(Domain domain) {
    if (!domain.getIsAnyPrimary()) {
      return;
    }

    List<Domain> activeDomains = domainsApiRepository.listDomainsByPortal(
      domain.getPortalId()
    );
    for (Domain activeDomain : activeDomains) {
      if (activeDomain.getDomain().equals(domain.getDomain())) {
        continue;
      }

      boolean updateActiveDomain = false;
      if (domain.getPrimaryBlog() && activeDomain.getPrimaryBlog()) {
        updateActiveDomain = true;
        activeDomain.setPrimaryBlog(false);
      }
      if (domain.getPrimaryBlogPost() && activeDomain.getPrimaryBlogPost()) {
        updateActiveDomain = true;
        activeDomain.setPrimaryBlogPost(false);
      }
      if (domain.getPrimaryEmail() && activeDomain.getPrimaryEmail()) {
        updateActiveDomain = true;
        activeDomain.setPrimaryEmail(false);
      }
      if (domain.getPrimaryLandingPage() && activeDomain.getPrimaryLandingPage()) {
        updateActiveDomain = true;
        activeDomain.setPrimaryLandingPage(false);
      }
      if (domain.getPrimaryLegacyPage() && activeDomain.getPrimaryLegacyPage()) {
        updateActiveDomain = true;
        activeDomain.setPrimaryLegacyPage(false);
      }
      if (domain.getPrimarySitePage() && activeDomain.getPrimarySitePage()) {
        updateActiveDomain = true;
        activeDomain.setPrimarySitePage(false);
      }

      if (updateActiveDomain) {
        if (
          !activeDomain.getIsAnyPrimary() &&
          !activeDomain.getIsLegacyDomain() &&
          !activeDomain.isStagingDomain()
        ) {
          activeDomain.setSecondaryToDomain(domain.getDomain());
        }

        domainsApiRepository.deleteModel(activeDomain);
      }
    }
  }

  /**
   * The certificate id is queued for a status check only when the domain reports that SSL is ready
   * to provision.
   */
  private void releaseSslCertificate(Domain domain) {
    if (domain.isSslReadyToProvision()) {
      sslProvisioningQueueService.enqueuePropertyStatusCheck(domain.getCertificateId());
    }
  }

  /**
   * Each callback below casts its arguments to Domain, so a Model of another type fails with
   * ClassCastException.
   */
  @Override
  public void beforeCompare(Model domain, Model existingDomain) {
    beforeUpdate((Domain) domain, (Domain) existingDomain);
  }

  @Override
  public void afterTransition(Model domain, Model existingDomain) {
    applyUpdate((Domain) domain, (Domain) existingDomain);
  }

  @Override
  public void beforeLink(Model domain, Model oldDomain) {
    onDomainUpdated((Domain) domain, (Domain) oldDomain);
  }

  @Override
  public void validateTransition(Model domain, Model existingDomain) {
    validateUpdate((Domain) domain, (Domain) existingDomain);
  }

  @Override
  public void beforeFlush(Model domain) {
    validateNewDomain((Domain) domain);
  }

  @Override
  public void applyDefaults(Model domain) {
    normalizeDomain((Domain) domain);
  }

  @Override
  public void beforeMerge(Model domain) {
    ensureSiteMap((Domain) domain);
  }

  @Override
  public void afterSave(Model domain) {
    beforeDomainSave((Domain) domain);
  }

  @Override
  public void afterCreate(Model domain) {
    // Forwards to afterDelete, which publishes the refresh and then runs afterStore on the domain
    // found again by name.
    afterDelete((Domain) domain);
  }

  @Override
  public void afterUpdate(Model domain) {
    checkInternalDomainRemaining((Domain) domain);
  }

  @Override
  public void afterInsert(Model domain) {
    // With a Domain argument, Java resolves this call to the more specific afterCreate(Domain)
    // overload, which only publishes the refresh.
    afterCreate((Domain) domain);
  }
}
