/*
 * Resolves which domain a piece of content or a content group is served on, and assembles full,
 * preview and live URLs from that domain, an http or https scheme and a slug path. Resolution
 * prefers values stored on the object, then the parent blog for blog posts, then the account's
 * domains map from DomainsApiRepository, chosen by category and subcategory. Live lookups also ask
 * LocalDomainCache whether a stored domain resolves. Blog and A/B variant repositories are fetched
 * through providers at each use rather than at construction.
 */
package com.hubspot.content.data;

import static com.hubspot.content.java.utils.Truthiness.truthy;
import static java.util.Optional.ofNullable;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.startsWith;

import com.google.inject.Provider;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.collect.Iterables;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.content.ContentAbVariantRepository;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.data.guice.RequestHostProvider;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainsMap;
import com.hubspot.content.model.SubCategory;
import com.sun.jersey.api.uri.UriComponent;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class URLBuilder {
  private final DomainsApiRepository domainsApiRepository;
  private final LocalDomainCache localDomainCache;
  private final Provider<BlogRepository> blogRepositoryProvider;
  private final Provider<ContentAbVariantRepository> contentAbVariantRepositoryProvider;
  private final RequestHostProvider requestHostProvider;

  @Inject
  public URLBuilder(DomainsApiRepository domainRepository,
                    LocalDomainCache domainCache,
                    Provider<BlogRepository> blogRepository,
                    Provider<ContentAbVariantRepository> contentAbVariantRepository,
                    RequestHostProvider requestHostProvider) {
    this.localDomainCache = domainCache;
    this.domainsApiRepository = domainRepository;
    this.blogRepositoryProvider = blogRepository;
    this.contentAbVariantRepositoryProvider = contentAbVariantRepository;
    this.requestHostProvider = requestHostProvider;
  }

  /**
   * Order: stored domain, stored resolved domain, then for a blog post with a group id its parent
   * blog's domain or resolved domain, and last the primary domains map. Only the last path writes
   * its result into content.resolvedDomain, so the next call returns at the second step without a
   * repository lookup.
   */
  public String getContentUrl(final Content content) {
    if (truthy(content.getDomain())) {
      return content.getDomain();
    } else if (truthy(content.getResolvedDomain())) {
      return content.getResolvedDomain();
    } else if (content instanceof BlogPost && truthy(content.getContentGroupId())) {
      // Verify the content.contentGroupId corresponds to a persisted content group.
      final ContentGroup contentGroup = getParentBlog((BlogPost) content);
      if (contentGroup != null) {
        if (truthy(contentGroup.getDomain())) {
          return contentGroup.getDomain();
        } else if (truthy(contentGroup.getResolvedDomain())) {
          return contentGroup.getResolvedDomain();
        }
      }
    }
    // If no domain value has been set, return the primary domain of the account and store it
    final DomainsMap domainsMap = domainsApiRepository.getPrimaryDomains(content.getPortalId());
    // EnumUtils.getEnum returns null for a null or unknown subcategory name, which sends the
    // lookup to the category-level fallback instead of throwing.
    final SubCategory sub = EnumUtils.getEnum(SubCategory.class, content.getSubcategory());
    Domain domain;
    if (sub != null) {
      domain = domainsMap.getDomain(content.getCategoryId(), sub);
    } else {
      domain = domainsMap.getDomainOrFallback(content.getCategoryId());
    }
    content.setResolvedDomain(domain.getDomain());
    return domain.getDomain();
  }

  public String getContentGroupDomain(ContentGroup contentGroup) {
    if (truthy(contentGroup.getDomain())) return contentGroup.getDomain();
    if (truthy(contentGroup.getResolvedDomain())) return contentGroup.getResolvedDomain();

    // A null portal id is looked up as 0 and a null category as the UNMAPPED category; the result
    // is cached on the group as in getContentUrl.
    Domain domain = domainsApiRepository.getPrimaryDomainByCategoryId(ofNullable(contentGroup.getPortalId()).orElse(0),
            ofNullable(contentGroup.getCategoryId()).orElse(Category.UNMAPPED.getId()));
    contentGroup.setResolvedDomain(domain.getDomain());
    return domain.getDomain();
  }

  /**
   * Returns the live domain for a piece of content, falling back to the account's active
   * domains map when no resolving domain is attached.
   */
  public String getLiveContentUrl(final Content content) {
    String domainStr;
    // Content with a performable guid returns its stored domain as is, without the resolving check
    // below.
    if (truthy(content.getPerformableGuid()) && truthy(content.getDomain())) {
      return content.getDomain();
    }
    if (truthy(content.getLiveDomain())) {
      return content.getLiveDomain();
    }
    String requestHost = requestHostProvider.getRequestHost();
    if (truthy(content.getDomain())) {
      Domain domain = localDomainCache.lookupDomain(content.getDomain());
      // A stored domain is used only if LocalDomainCache knows it and it either resolves or equals
      // the current request host; the returned value is lowercased.
      if (domain != null && (domain.getIsResolving() || requestHost.equals(content.getDomain()))) {
        return domain.getDomain().toLowerCase();
      }
    }
    // If this is a blog post, check if the content group has a live domain
    boolean isBlogPost = content instanceof BlogPost && truthy(content.getContentGroupId());
    if (isBlogPost) {
      // Verify the content.contentGroupId corresponds to a persisted content group.
      final ContentGroup contentGroup = getParentBlog((BlogPost) content);
      if (contentGroup != null) {
        // The parent blog's live domain must resolve; unlike the content's own domain, matching
        // the request host is not enough here.
        final Domain domain = localDomainCache.lookupDomain(contentGroup.getLiveDomain());
        if (domain != null && domain.getIsResolving()) {
          return domain.getDomain().toLowerCase();
        }
      }
    }
    // Fall back to the domain map. The database domain is invalid or no domain attachment
    DomainsMap domainsMap = domainsApiRepository.buildActiveDomainsMap(content.getPortalId());
    final SubCategory sub = EnumUtils.getEnum(SubCategory.class, content.getSubcategory());
    if (sub != null) {
      domainStr = domainsMap.getDomain(content.getCategoryId(), SubCategory.valueOf(content.getSubcategory())).getDomain();
    } else {
      domainStr = domainsMap.getDomainOrFallback(content.getCategoryId()).getDomain();
    }
    return domainStr;
  }

  public String getLiveContentGroupUrl(ContentGroup contentGroup) {
    // Check if the database has a live domain value set for this content group
    if (truthy(contentGroup.getLiveDomain())) return contentGroup.getLiveDomain();
    String requestHost = requestHostProvider.getRequestHost();
    if (truthy(contentGroup.getDomain())) {
      Domain domain = localDomainCache.lookupDomain(contentGroup.getDomain());
      if (domain != null && (domain.getIsResolving() || requestHost.equals(contentGroup.getDomain()))) {
        return domain.getDomain().toLowerCase();
      }
    }
    DomainsMap map = domainsApiRepository.buildActiveDomainsMap(contentGroup.getPortalId());
    // Fall back to the account's domain for this content group's category
    return map.getDomainOrFallback(contentGroup.getCategoryId()).getDomain().toLowerCase();
  }

  public String getFullContentUrl(Content content) {
    String domain = getContentUrl(content);
    String path = getPathSuffix(content);
    return getProtocol(content.getPortalId(), domain) + domain + path;
  }

  public String getFullContentGroupUrl(ContentGroup contentGroup) {
    return getFullContentGroupUrlWithSlug(contentGroup, true);
  }

  public String getFullContentGroupUrlWithSlug(ContentGroup contentGroup, Boolean appendSlug) {
    String domain = getContentGroupDomain(contentGroup);
    String path = "";
    // Slug handling: "blog" becomes "/blog", "/blog" is kept, and a null or blank slug becomes an
    // empty path, giving just the scheme and lowercased domain.
    if (appendSlug) {
      String slug = contentGroup.getSlug();
      if (isNotBlank(slug) && !startsWith(slug, "/")) {
        slug = "/" + slug;
      }
      if (isBlank(slug)) {
        slug = "";
      }
      path = slug;
    }
    return getProtocol(contentGroup.getPortalId(), domain) + domain.toLowerCase() + path;
  }

  public String getProtocol(Integer portalId, String domain) {
    // The scheme depends only on whether LocalDomainCache requires SSL for this domain.
    return localDomainCache.isSslRequired(domain) ? "https://" : "http://";
  }

  /**
   * Same leading-slash rule as group slugs, e.g. "about" becomes "/about"; a null slug becomes "".
   */
  private String getPathSuffix(Content content) {
    String slug = getContentSlug(content);
    if (isNotBlank(slug) && !slug.startsWith("/")) {
      slug = "/" + slug;
    }
    return slug != null ? slug : "";
  }

  public String getPreviewUrl(Content content) {

    // Content rejected by truthy gives an empty string, not a URL.
    if (!truthy(content)) {
      return "";
    }

    String domain = getContentUrl(content);
    // The preview path is percent-encoded per segment, while getFullContentUrl uses the raw slug.
    String path = getEncodedPath(getContentSlug(content));
    return getProtocol(content.getPortalId(), domain) + domain + path;
  }

  public String getPreviewGroupUrl(ContentGroup contentGroup) {

    if (!truthy(contentGroup)) {
      return "";
    }

    String domain = getContentGroupDomain(contentGroup);
    String path = getEncodedPath(contentGroup.getSlug());
    if (isBlank(path)) {
      path = "";
    }
    return getProtocol(contentGroup.getPortalId(), domain) + domain.toLowerCase() + path;
  }

  public String getEncodedPath(String path) {
    // Example: "my page/intro" encodes to "my%20page/intro" and gains a leading slash,
    // "/my%20page/intro"; blank input gives "".
    String encoded = encodePathSegments(path);
    if (isNotBlank(encoded) && !encoded.startsWith("/")) {
      encoded = "/" + encoded;
    }
    return encoded != null ? encoded : "";
  }

  public String encodePathSegments(String path) {
    if (isNotBlank(path)) {
      // Splitting on '/' and encoding each piece separately keeps the separators as literal
      // slashes, while characters such as spaces or '?' inside a segment are escaped.
      return StringUtils.join(Iterables.transform(Splitter.on('/').splitToList(path),
              segment -> UriComponent.encode(segment, UriComponent.Type.PATH_SEGMENT)), '/');
    } else {
      return "";
    }
  }

  private ContentGroup getParentBlog(BlogPost content) {
    ContentGroup contentGroup;
    // Uses the blog already attached to the post, otherwise loads it by portal and group id and
    // attaches the result; when none is found, null is attached, so the next call queries the
    // repository again.
    if (content.getParentBlog() != null) {
      contentGroup = content.getParentBlog();
    } else {
      Optional<ContentGroup> maybeContentGroup = blogRepositoryProvider.get().findById(content.getPortalId(), content.getContentGroupId());
      contentGroup = maybeContentGroup.orElse(null);
      content.setParentBlog(contentGroup);
    }
    return contentGroup;
  }

  // AB Variation URLs - if content is an AB variation, get the variant's slug to generate URL
  private String getContentSlug(final Content content) {
    if (content.isAbVariation()) {
      final ContentAbVariantRepository contentAbVariantRepo = contentAbVariantRepositoryProvider.get();
      return contentAbVariantRepo.getLiveSlug(content);
    }
    return content.getSlug();
  }
}
