/*
 * Builds and caches per-portal trees of site pages grouped by host name, and serves filtered,
 * paginated views of them. Both public entry points check the portal cache first and, on a miss,
 * call buildSiteDomains, which streams matching site rows, files each one under the SiteDomain for
 * its URL host, then attaches language variations to their source pages. The two entry points
 * insert nodes differently and cache under separate keys for two hours. getSiteListPage then hands
 * the tree to paginate, which filters the root's children by state and drops translated pages
 * before slicing.
 */
package com.hubspot.content.data.sites;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.Enums;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentLanguageVariation;
import com.hubspot.content.model.PaginatedResult;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SiteRepository {

  /**
   * Each constant carries the predicate that paginate applies to a domain root's children; every
   * filter except ARCHIVED excludes archived nodes, so ALL means all live pages rather than every
   * page.
   */
  public enum StateFilter {
    ALL(n -> !n.getArchived()),
    DRAFT(n -> !n.getArchived() && State.DRAFT == n.getPublishState()),
    PUBLISHED(n -> !n.getArchived() && State.PUBLISHED == n.getPublishState()),
    SCHEDULED(n -> !n.getArchived() && State.SCHEDULED == n.getPublishState()),
    ARCHIVED(SiteNode::getArchived);

    Predicate<? super SiteNode> filter;

    StateFilter(Predicate<? super SiteNode> filter) {
      this.filter = filter;
    }

    /**
     * Upper-cases the name before lookup, so "draft" maps to DRAFT; an unknown name yields null
     * instead of throwing.
     */
    @JsonCreator
    public static StateFilter fromName(String fromName) {
      return Enums.getIfPresent(StateFilter.class, fromName.toUpperCase()).orNull();
    }

    public Predicate<? super SiteNode> getFilter() {
      return filter;
    }
  }

  /**
   * Columns requested for each site row in buildSiteDomains; a SiteNode only sees these fields.
   */
  private static final List<String> siteFields = Arrays.asList(
    "portal_id",
    "id",
    "name",
    "author_name",
    "state",
    "preview_key",
    "created",
    "updated",
    "domain",
    "slug",
    "content_group_id",
    "category_id",
    "subcategory",
    "archived",
    "campaign",
    "publish_date",
    "language",
    "translated_from_id",
    "screenshot_preview_taken_at",
    "screenshot_preview_url"
  );
  
  /**
   * The list key gets the change stream's own cache key appended, so different queries cache
   * separately; the sites key is used as is.
   */
  private static final String sitesForPortalCacheKey = "getSitesForPortal";
  private static final String siteListForPortalCacheKey = "getSiteListForPortal";

  private final GeneralContentRepository contentRepository;
  private final LocalDomainCache domainCache;
  private final ContentRenderingCache cacheClient;

  @Inject
  public SiteRepository(
    GeneralContentRepository contentRepository,
    LocalDomainCache domainCache,
    ContentRenderingCache cacheClient
  ) {
    this.contentRepository = contentRepository;
    this.domainCache = domainCache;
    this.cacheClient = cacheClient;
  }
  
  /**
   * Returns one page of a domain's top-level sites, building and caching the full tree for the
   * portal on a cache miss.
   */
  public PaginatedResult<SiteNode> getSiteListPage(
    int portalId,
    String rootDomain,
    StateFilter stateFilter,
    ContentChangeEvent<Content> changeStream
  ) {
    String cacheKey = siteListForPortalCacheKey + changeStream.getCacheKey();
    Map<String, SiteDomain> siteDomains =
      (Map<String, SiteDomain>) cacheClient.getCached(portalId, contentRepository.getTableName(), cacheKey);
    // Offset and limit are read here, before buildSiteDomains clears them on the same change
    // stream; they default to 0 and 100.
    int offset = changeStream.getOffset().orElse(0);
    int limit = changeStream.getLimit().orElse(100);
    boolean presorted = Truthiness.truthy(changeStream.getPresorted());
    if (siteDomains != null) {
      return paginate(
        siteDomains,
        rootDomain,
        stateFilter,
        offset,
        limit,
        presorted
      );
    } else {
      // Uses addChild on each domain root, while getSiteDomains uses insertNode; the separate
      // cache keys keep the two trees apart.
      Map<String, SiteDomain> newSiteDomains =
        buildSiteDomains(portalId, changeStream, (domain, site) -> domain.getRoot().addChild(site));
  
      cacheClient.setCached(
        portalId,
        contentRepository.getTableName(),
        cacheKey,
        TimeUnit.HOURS.toSeconds(2),
        newSiteDomains
      );
      return paginate(
        newSiteDomains,
        rootDomain,
        stateFilter,
        offset,
        limit,
        presorted
      );
    }
  }

  /**
   * The cache key ignores the change stream, so whatever map is cached for the portal is returned
   * regardless of the filters passed in.
   */
  public Map<String, SiteDomain> getSiteDomains(
    int portalId,
    ContentChangeEvent<Content> changeStream
  ) {
    Map<String, SiteDomain> siteDomains =
      (Map<String, SiteDomain>) cacheClient.getCached(portalId, contentRepository.getTableName(), sitesForPortalCacheKey);
    if (siteDomains != null) {
      return siteDomains;
    }
    
    siteDomains =
      buildSiteDomains(portalId, changeStream, (domain, site) -> domain.getRoot().insertNode(site));
    
    cacheClient.setCached(
      portalId,
      contentRepository.getTableName(),
      sitesForPortalCacheKey,
      TimeUnit.HOURS.toSeconds(2),
      siteDomains
    );
    return siteDomains;
  }
  
  /**
   * A rootDomain with no entry gives an empty page with a total of zero rather than an error.
   */
  private PaginatedResult<SiteNode> paginate(
    Map<String, SiteDomain> siteDomains,
    String rootDomain,
    StateFilter stateFilter,
    int offset,
    int limit,
    boolean presorted
  ) {
    List<SiteNode> pageNodes = new ArrayList<>();
    final SiteDomain siteDomain = siteDomains.get(rootDomain);
    if (Truthiness.truthy(siteDomain)) {
      if (presorted) {
        pageNodes = siteDomain.getRoot().getPresortedChildren();
      } else {
        pageNodes = siteDomain.getRoot().getChildren();
      }
    }
    // Translated pages are hidden here because buildSiteDomains already attached them to their
    // source page's translated content.
    List<SiteNode> filteredNodes = pageNodes
      .stream()
      .filter(stateFilter.getFilter())
      .filter(node -> !Truthiness.truthy(node.getTranslatedFromId()))
      .collect(Collectors.toList());
    int nodesSize = filteredNodes.size();
    // With 25 matching nodes, offset 20 and limit 10, sublistEnd is 25 and the page holds nodes 20
    // to 24. With offset 30 the end is not past the offset, so an empty list is returned instead
    // of calling subList with an out-of-range start.
    int sublistEnd = Math.min(nodesSize, offset + limit);
    return new PaginatedResult<>(
      nodesSize,
      limit,
      offset,
      sublistEnd > offset ? filteredNodes.subList(offset, sublistEnd) : new ArrayList<>()
    );
  }

  /**
   * Mutates the caller's change stream by clearing paging and adding filters, so the whole
   * matching set is read; callers must read offset and limit beforehand.
   */
  private Map<String, SiteDomain> buildSiteDomains(
    int portalId,
    ContentChangeEvent<Content> changeStream,
    BiConsumer<SiteDomain, SiteNode> siteNodeInserter
  ) {
    changeStream.setOffset(Optional.empty());
    changeStream.setLimit(Optional.empty());
    // TreeMap keeps domains sorted by host string.
    Map<String, SiteDomain> siteDomains = new TreeMap<>();
    // Restricts rows to category 1, the site_page subcategory and the given portal.
    changeStream.addFilter("category_id", EqualOperator.class, 1);
    changeStream.addFilter("subcategory", EqualOperator.class, SubCategory.site_page.name());
    changeStream.addFilter("portal_id", EqualOperator.class, portalId);
    contentRepository.forEachResult(
      changeStream,
      siteFields,
      site -> {
        SiteNode siteNode = new SiteNode(site);
        String domainUrl = StringUtils.substringBefore(
          StringUtils.removePattern(site.getAbsoluteUrl(), "^https?://"),
          "/"
        );
        SiteDomain siteDomain = siteDomains.get(domainUrl);
        if (siteDomain == null) {
          // The domain lookup runs once per distinct host; later pages on the same host reuse the
          // entry.
          siteDomain = new SiteDomain(domainCache.lookupDomain(domainUrl));
          siteDomains.put(domainUrl, siteDomain);
        }
        siteNodeInserter.accept(siteDomain, siteNode);
      },
      "meta"
    );
    // Ids map to every node carrying them, so a duplicated id receives the translations of all
    // matching contents.
    Multimap<Long, SiteNode> allSiteNodes = ArrayListMultimap.create();
    siteDomains.values().forEach(siteDomain -> {
      allSiteNodes.putAll(collectDescendants(siteDomain.getRoot()));
    });

    // With no nodes at all, the id list holds only 0, so the id lookup never receives an empty
    // collection.
    Collection<Long> allIds = Truthiness.truthy(allSiteNodes.keys()) ?
      new HashSet<>(allSiteNodes.keys()) : Arrays.asList(0L);
    contentRepository.getByIds(portalId, allIds)
      .stream()
      .filter(content -> Truthiness.truthy(content.getLanguage()))
      .forEach(content -> {
        // Content with a language whose source id belongs to a collected node is stored on that
        // node under its language key.
        if (allSiteNodes.containsKey(content.getTranslatedFromId())) {
          allSiteNodes
            .get(content.getTranslatedFromId())
            .stream()
            .forEach(siteNode ->
              siteNode
                .getTranslatedContent()
                .put(content.getLanguage(), new ContentLanguageVariation(content))
            );
        }
      });
    return siteDomains;
  }

  /**
   * Depth-first recursion over the whole subtree, keyed by node id; the starting node itself is
   * not included.
   */
  private Multimap<Long, SiteNode> collectDescendants(SiteNode siteNode) {
    Multimap<Long, SiteNode> descendants = ArrayListMultimap.create();
    List<SiteNode> children = siteNode.getChildren();
    for (int i = 0; i < children.size(); i++) {
      SiteNode child = children.get(i);
      descendants.put(child.getId(), child);
      descendants.putAll(collectDescendants(child));
    }
    return descendants;
  }
}
