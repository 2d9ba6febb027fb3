/*
 * Checks whether a content item's URL slug is free and, when it is not, derives one that is.
 * validateSlug runs three checks in order and throws SlugConflictException on the first clash: a
 * fixed reserved-prefix list, a live request to the renderer for the public URL, and a database
 * lookup for undeleted content with the same slug and domain. generateUniqueSlug calls
 * validateSlug in a retry loop, bumping a numeric suffix after each conflict and falling back to a
 * timestamp suffix. The language helpers build slugs carrying a language tag prefix.
 */
package com.hubspot.content.data.content;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.Environment2;
import com.hubspot.content.HubLimitsService;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.PublicApiClient;
import com.hubspot.content.DbRole;
import com.hubspot.content.AccessLevel;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.exceptions.RecoverableSlugConflictException;
import com.hubspot.content.data.exceptions.SlugConflictException;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.DomainsMap;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.SubCategory;
import com.yammer.metrics.annotation.Timed;

import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentSlugService {

  private static final Logger LOG = LoggerFactory.getLogger(ContentSlugService.class);

  /**
   * Slugs are tested without a leading slash, with a plain case-sensitive startsWith, so
   * "hubfs-docs" is rejected because it begins with "hubfs" even though no slash follows.
   */
  private static final List<String> reservedPrefixes = ImmutableList.of(
    "emailclick/click",
    "hs/manage-preferences",
    "events/v1/track/",
    "ei1t",
    "hs-fs",
    "hsfs",
    "hubfs",
    "e1t",
    "cs/cpi/",
    "cs/ci/",
    "cs/c/",
    "cs/il/"
    );
  /**
   * Matches a slug whose last character is one digit directly after a dash; group 1 keeps
   * everything up to and including that dash, so "offer-3" matches but "offer-12" does not.
   */
  private static final Pattern trailingNumberPattern = Pattern.compile("(.*\\-)([0-9])$");
  /**
   * Total validateSlug calls generateUniqueSlug makes before falling back to a timestamp suffix.
   */
  private static final Integer maxAttempts = 5;

  /**
   * A numbered slug must be strictly shorter than this to be returned; timestamped slugs are
   * trimmed to fit it.
   */
  public static final int maxSlugLength = 175;

  private final GeneralContentRepository contentRepository;

  private final PublicApiClient renderingCaller;
  private final DomainsApiRepository domainRepository;
  private final Environment2 environment;
  private final HubLimitsService hubsClient;
  private final SiteSettingsRepository siteSettingsRepository;
  private final GateCheckerProxy gatesClient;

  @Inject
  public ContentSlugService(GeneralContentRepository generalContentRepository,
                            PublicApiClient contentRenderingCaller,
                            DomainsApiRepository domainRepository,
                            Environment2 environment,
                            SiteSettingsRepository siteSettingsRepository,
                            GateCheckerProxy gatesClient,
                            HubLimitsService hubsClient) {
    this.contentRepository = generalContentRepository;
    this.renderingCaller = contentRenderingCaller;
    this.domainRepository = domainRepository;
    this.environment = environment;
    this.siteSettingsRepository = siteSettingsRepository;
    this.gatesClient = gatesClient;
    this.hubsClient = hubsClient;
  }


  /**
   * Tries the requested slug and then up to four suffixed variants, e.g. "about", "about-1" …
   * "about-4". Only SlugConflictException triggers a retry; other exceptions escape. If all five
   * attempts conflict, or the free slug is 175 characters or longer, the original slug (falsy
   * becomes "") gets a timestamp suffix and is returned without being validated again.
   */
  @Timed
  public String generateUniqueSlug(Content content, String slug) {
    String normalizedSlug = Truthiness.truthyOr(slug, "");
    Optional<String> uniqueSlug = Optional.empty();

    for (int i = 0; i < maxAttempts; i++) {
      try {
        validateSlug(content, normalizedSlug);
      } catch (SlugConflictException e) {
        normalizedSlug = incrementSlugSuffix(normalizedSlug);
        continue;
      }
      uniqueSlug = Optional.of(normalizedSlug);
      break;
    }
    return uniqueSlug.isPresent() && uniqueSlug.get().length() < maxSlugLength
           ? uniqueSlug.get()
           : appendTimestampSuffix(Truthiness.truthyOr(slug, ""));
  }

  /**
   * Returns normally when the slug is usable and throws SlugConflictException otherwise. The
   * string-only check runs before the renderer call and the database query, and the renderer check
   * is skipped for staged pages.
   */
  public void validateSlug(Content content, String slug) {
    String normalizedSlug = Truthiness.truthyOr(slug, "");

    //Throws exception when conflict found
    checkReservedNamespace(normalizedSlug);
    if (!content.getIsStagedPage()){
      // An empty slug checks "/" and then, if nothing is rendered there, "" through the
      // trailing-slash retry.
      checkPublicUrl(content, "/" + normalizedSlug);
    }

    // Only the first match shapes the message and the thrown details, even when several items
    // share the slug.
    List<Content> conflictingContents = findConflictingContent(content, normalizedSlug);
    if (!conflictingContents.isEmpty()) {
      Content conflictingContent = conflictingContents.get(0);
      String errorMessage = String.format("The %s named <a target='_blank' href='https://app.cms-platform.example/content/%s/details/%s'>'%s'</a> already exists at this URL. %s",
                                          Truthiness.truthyOr(conflictingContent.getCategory().getName(), "page"),
                                          conflictingContent.getPortalId(),
                                          conflictingContent.getId(),
                                          conflictingContent.getName(),
                                          getUrlChangeMessage(content.getCategory()));
      // The extra hint needs a deployed environment and portal access to multi-domain publishing,
      // and is never added for blog posts.
      if (isFeatureEnabled(content.getPortalId(), AccessLevel.MULTI_DOMAIN_PUBLISHING) && !Category.BLOG_POST.getId().equals(content.getCategoryId())) {
        errorMessage += " If you are trying to publish on one of your other connected domains please select the alternative domain.";
      }
      // For landing pages in a different subcategory from the clashing item, if both subcategories
      // resolve to different non-empty primary domains, a RecoverableSlugConflictException with
      // LANDING_PAGE_UPDATE_DOMAIN replaces the generic SLUG_EXISTS. A missing or equal domain
      // falls through to the generic throw.
      if (Category.LANDING_PAGE.getId().equals(content.getCategoryId()) && !Objects.equals(conflictingContent.getSubcategory(), content.getSubcategory())) {
        DomainsMap primaryDomains = domainRepository.getPrimaryDomains(content.getPortalId());
        Domain domain = primaryDomains.getDomain(content.getCategoryId(), SubCategory.valueOf(content.getSubcategory()));
        Domain conflictingContentDomain = primaryDomains.getDomain(conflictingContent.getCategoryId(), SubCategory.valueOf(conflictingContent.getSubcategory()));
        if (Truthiness.truthy(domain) && Truthiness.truthy(conflictingContentDomain) &&
            Truthiness.truthy(domain.getDomain()) && Truthiness.truthy(conflictingContentDomain.getDomain()) &&
            !Objects.equals(domain.getDomain(), conflictingContentDomain.getDomain())) {
          throw new RecoverableSlugConflictException(
              SlugConflictStatus.LANDING_PAGE_UPDATE_DOMAIN,
              String.format(
                  "Slug for landing page conflicts with page on `%s` domain. To allow set `allowedSlugConflict=true` on model.",
                  conflictingContentDomain.getDomain()
              )
          );
        }
      }
      // The details map carries the clashing item's id, name and category id as strings.
      throw new SlugConflictException(
          SlugConflictStatus.SLUG_EXISTS,
          errorMessage,
          ImmutableMap.of(
              "CONFLICT_CONTENT_ID", conflictingContent.getId().toString(),
              "CONFLICT_CONTENT_NAME", conflictingContent.getName(),
              "CONFLICT_CATEGORY_ID", conflictingContent.getCategoryId().toString()
          )
      );
    }
  }

  /**
   * Swaps a given language's prefix for the content's own. Example: content language fr, slug
   * "en/about", language en: stripping gives "about", then applyLanguagePrefix returns "fr/about".
   * Without that prefix the whole stored slug is used.
   */
  public String getSlugForLanguage(Content content, ISO639Code language) {
    String oldSlug = stripLanguagePrefix(content, language).orElse(content.getSlug());
    return this.applyLanguagePrefix(content, oldSlug);
  }

  public String getFullSlug(Content content) {
    return this.applyLanguagePrefix(content, content.getSlug());
  }

  /**
   * Adds the content's language tag unless it has no language or its language is the site's
   * content language. The stored slug is first stripped of that same tag, so "fr/about" stays
   * "fr/about"; when that strip succeeds its result wins over oldSlug.
   */
  private String applyLanguagePrefix(Content content, String oldSlug) {
    if (Truthiness.truthy(content.getLanguage()) && !isLanguageTranslated(content)) {
      Optional<String> editedSlug = stripLanguagePrefix(content, content.getLanguage());
      return (content.getLanguage().getLanguageTag() + "/" + editedSlug.orElse(oldSlug));
    }
    return oldSlug;
  }

  /**
   * Tests the bare tag but removes the tag plus slash, and replaceOnce removes its first
   * occurrence anywhere. "en/about" gives "about", while "enterprise" starts with "en" yet comes
   * back unchanged in a present Optional.
   */
  private Optional<String> stripLanguagePrefix(Content content, ISO639Code language) {
    if (Truthiness.truthy(content.getLanguage()) && Truthiness.truthy(language) && StringUtils.startsWith(content.getSlug(),
                                                                                                         language.getLanguageTag())) {
      return Optional.ofNullable(
          StringUtils.replaceOnce(content.getSlug(), language.getLanguageTag() + "/", ""));
    }
    return Optional.empty();
  }

  /**
   * True only when site settings exist, the content has a language, the cos_translate_pages gate
   * is on, and the tag equals the content_language setting for the resolved domain ("" when
   * unset).
   */
  private boolean isLanguageTranslated(Content content) {
    SiteSettings siteSettings = siteSettingsRepository.getByPortalId(content.getPortalId());
    if (Truthiness.truthy(siteSettings) && Truthiness.truthy(content.getLanguage()) &&
        gatesClient.hasValue("cos_translate_pages", content.getPortalId())) {
      String contentLanguage = DomainSettings.getSettingWithDomainOverride(
          siteSettings,
          content.getResolvedDomain(),
          "content_language", "", String.class
      );
      return content.getLanguage().getLanguageTag().equals(contentLanguage);
    }
    return false;
  }

  /**
   * Asks the renderer what the live domain serves at the path. An unconditional URL-mapping
   * redirect gives REDIRECT_EXISTS; a redirect that only fires after not-found does not block. A
   * rendered page belonging to other content gives PAGE_EXISTS or BLOG_EXISTS. Otherwise a path
   * ending in a slash is checked again with one slash removed.
   */
  private void checkPublicUrl(Content content, String publicUrl) {
    String fullUrl = String.format("http://%s%s", content.getLiveDomain(), publicUrl);
    try {
      PublicUrlCheckResponse response = new PublicUrlCheckResponse(renderingCaller.getWithHost("public"
                                            + publicUrl, content.getLiveDomain(), Optional.empty()));

      if (response.isRedirect() && response.isUrlMapping()) {
        if (!response.isRedirectOnlyAfterNotFound()) {
          String editLink = String.format("/content/%s/settings/url-mappings/edit/%s",
                                          content.getPortalId(), response.getUrlMappingId());
          String redirectSource = response.getRedirectRoutePrefix().orElse("");
          String redirectDestination = response.getRedirectDestination().orElse("");
          throw new SlugConflictException(SlugConflictStatus.REDIRECT_EXISTS,
                                            String.format(
                                                "A URL mapping is currently redirecting %s to %s. Consider <a href='%s' target='_blank'>editing</a> this URL mapping to make it more targeted, or setting it to be ignored if a page exists at the requested URL.",
                                                redirectSource,
                                                redirectDestination,
                                                editLink),
                                                ImmutableMap.of("REDIRECT_SOURCE", redirectSource,
                                                                "REDIRECT_DESTINATION", redirectDestination,
                                                                "URL_MAPPING_EDIT_URL", editLink));
        }
      } else if (response.isRenderedPage()) {
        Optional<Long> responseContentId = response.getPageContentId();
        Optional<Long> responseContentGroupId = response.getPageContentGroupId();
        // PAGE_EXISTS needs a different page id and either new content (null id) or no shared A/B
        // test, so A/B variants at one URL do not clash.
        if (Truthiness.truthy(responseContentId) && !Objects.equals(responseContentId.get(), content.getId())
            && (content.getId() == null || !haveSameAbTest(content.getPortalId(), content.getId(), responseContentId.get()))) {
          throw new SlugConflictException(SlugConflictStatus.PAGE_EXISTS, String.format("A page already exists at <a target='_blank' href='%s'>'%s'</a>. %s", fullUrl, fullUrl, getUrlChangeMessage(content.getCategory())), ImmutableMap.of(
              "PAGE_URL", fullUrl,
              "CONTENT_ID", responseContentId.map(Object::toString).orElse(""),
              "CONTENT_GROUP_ID", responseContentGroupId.map(Object::toString).orElse("")
            ));
        } else if (Truthiness.truthy(responseContentGroupId) && !Objects
            .equals(responseContentGroupId.get(), content.getContentGroupId())) {
          // Reached when the page-id check did not fire (no id, same id or same A/B test) but the
          // page belongs to another content group.
          throw new SlugConflictException(SlugConflictStatus.BLOG_EXISTS, String.format("A blog already exists at <a target='_blank' href='%s'>'%s'</a>. %s", fullUrl, fullUrl, getUrlChangeMessage(content.getCategory())), ImmutableMap.of(
              "BLOG_URL", fullUrl,
              "CONTENT_ID", responseContentId.map(Object::toString).orElse(""),
              "CONTENT_GROUP_ID", responseContentGroupId.map(Object::toString).orElse("")
            ));
        }
      } else if (publicUrl.endsWith("/")){
        // Try again without the trailing slash
        checkPublicUrl(content, publicUrl.substring(0, publicUrl.length() - 1));
      }
    } catch (SlugConflictException e) {
      // Conflicts, including those from the recursive retry, pass through unchanged because
      // Throwables.propagate rethrows unchecked exceptions as they are.
      throw Throwables.propagate(e);
    } catch (Exception e) {
      // Any other failure, such as an unreachable renderer, is only logged, so validation goes on
      // to the database lookup.
      LOG.error(String.format("Unable to get response back from renderer for path %s for domain %s", publicUrl, content.getLiveDomain()), e);
    }
  }

  private void checkReservedNamespace(String slug) {
    for (String reservedPrefix : reservedPrefixes) {
      if (slug.startsWith(reservedPrefix)) {
        throw new SlugConflictException(SlugConflictStatus.RESERVED_NAMESPACE, String.format("Urls that start with '%s' are reserved.", reservedPrefix),
                                          ImmutableMap.of(
                                              "RESERVED_NAMESPACE", reservedPrefix
                                          ));
      }
    }
  }

  /**
   * Both items are read from the master role. False if either is missing or the first has no
   * truthy A/B test id, so two items without a test id never match.
   */
  private boolean haveSameAbTest(int portalId, long content1Id, Long content2Id) {
    Optional<Content> content1 = contentRepository.findByIdFromRole(portalId, content1Id, DbRole.MASTER);
    Optional<Content> content2 = contentRepository.findByIdFromRole(portalId, content2Id, DbRole.MASTER);
    if (content1.isPresent() && content2.isPresent()) {
      return Truthiness.truthy(content1.get().getAbTestId()) && Objects.equals(content1.get().getAbTestId(), content2.get().getAbTestId());
    } else {
      return false;
    }
  }

  /**
   * Unsaved content (null id) is compared against id 0, so nothing is excluded for it.
   */
  private List<Content> findConflictingContent(Content content, String slug) {

    return contentRepository.listFor(content.getPortalId(),
                                         ModelQuery.builder()
                                             .whereNotDeleted()
                                             .addCondition(DSL.field(DSL.name("slug"), String.class).eq(slug))
                                             .addCondition(DSL.field(DSL.name("domain"), String.class).eq(content.getDomain()))
                                             .addCondition(DSL.field(DSL.name("id"), Long.class).ne(Truthiness.truthyOr(content.getId(), 0L)))
                                             .asQuery());

  }

  /**
   * False outside deployed environments, without calling the hub limits service.
   */
  private boolean isFeatureEnabled(int portalId, AccessLevel scope) {
    return environment.isDeployed() && hubsClient.findById(portalId).get().hasAccess(scope);
  }

  /**
   * Keeps 14 characters for the dash and a 13-digit millisecond timestamp: a 170-character slug is
   * cut to 161, giving 175 in all.
   */
  private String appendTimestampSuffix(String slug) {
    if (slug.length()+14 > maxSlugLength) {
      slug = StringUtils.left(slug, maxSlugLength - 14);
    }
    return String.format("%s-%d", slug, Instant.now().toEpochMilli());
  }

  /**
   * "page" becomes "page-1", "page-9" becomes "page-10", and "page-10" becomes "page-10-1" since
   * only one digit after the dash is matched.
   */
  private static final String incrementSlugSuffix(String slug) {
    Matcher m = trailingNumberPattern.matcher(slug);
    if (m.matches()) {
      return m.group(1) + (Integer.parseInt(m.group(2))+1);
    } else {
      return slug + "-1";
    }
  }

  private static String getUrlChangeMessage(Category category) {
    return String.format("To change the URL please click on the 'Settings' tab of this %s.", category.getName());
  }

}
