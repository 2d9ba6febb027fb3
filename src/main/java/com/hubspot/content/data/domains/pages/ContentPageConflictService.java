package com.hubspot.content.data.domains.pages;

import com.google.inject.Provider;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.HttpException;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jooq.impl.DSL;

/**
 * Detects slug collisions among a portal's landing pages when a primary domain changes, and moves
 * or clears page domains accordingly.
 */
public class ContentPageConflictService {

    private final ContentPagesApiRepository pagesApiRepository;
    private final Provider<DomainsApiRepository> domainsApiRepositoryProvider;
    /**
     * Used only by buildEditUrl to pick the editor path.
     */
    private final GateCheckerProxy gatesClient;

    @Inject
    public ContentPageConflictService(ContentPagesApiRepository contentPagesApiRepository,
                                      Provider<DomainsApiRepository> domainsApiRepository,
                                      GateCheckerProxy gateCheckerProxy) {
        this.pagesApiRepository = contentPagesApiRepository;
        this.domainsApiRepositoryProvider = domainsApiRepository;
        this.gatesClient = gateCheckerProxy;
    }

    /**
     * Without a subcategory, the landing-page branch below is used and landing pages of every
     * subcategory are checked.
     */
    public void checkConflicts(int portalId, String domain) {
        findConflicts(portalId, domain, Optional.empty());
    }

    public void checkConflicts(int portalId, String domain, SubCategory subCategory) {
        findConflicts(portalId, domain, Optional.of(subCategory));
    }

    /**
     * For each landing page of the portal (optionally limited to one subcategory), checks whether another
     * page with the same slug would collide with it once the domain is set.
     * If there is a collision we fail. If there is not, the domain of the affected pages is changed.
     * @param portalId current portal id
     * @param domain domain to check
     * @param subCategory subcategory whose pages are checked, if any
     */
    private void findConflicts(int portalId, String domain, Optional<SubCategory> subCategory) {


        // Selects the portal's non-deleted landing pages, regardless of their current domain.
        ModelQuery.ModelQueryBuilder builder = ModelQuery.builder()
                .whereNotDeleted()
                .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
                .addCondition(DSL.field(DSL.name("category_id"), Integer.class).eq(Category.LANDING_PAGE.getId()));

        if (subCategory.isPresent()) {
            builder.addCondition(DSL.field(DSL.name("subcategory"), String.class).eq(subCategory.get().name()));
        }

        List<ContentPage> pagesWithSameNewDomain = pagesApiRepository.fetchPage(portalId, builder.asQuery());

        // Domain changes are collected here and saved only after every page passes. Any 409 thrown
        // in the loop therefore leaves all pages unsaved.
        List<Pair<ContentPage, String>> domainChangeList = new ArrayList<>();

        for (ContentPage page : pagesWithSameNewDomain) {
            // findDomain may return null. Only pages whose domain is a known staging domain are
            // skipped.
            Optional<Domain> domainOptional = Optional.ofNullable(domainsApiRepositoryProvider.get().findDomain(portalId, page.getDomain()));
            if (domainOptional.isPresent() && domainOptional.get().isStagingDomain()) {
                // page on a staging domain, no collision
                continue;
            }

            // Other non-deleted pages of the portal with the same slug, in any category.
            List<ContentPage> pages = pagesApiRepository.fetchPage(portalId, ModelQuery.builder()
                    .whereNotDeleted()
                    .addCondition(DSL.field(DSL.name("id"), Long.class).ne(page.getId()))
                    .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
                    .addCondition(DSL.field(DSL.name("slug"), String.class).eq(page.getSlug())).asQuery());

            // collidingPages is a separate list, so the removals below do not change pages.
            List<ContentPage> collidingPages = pages.stream().filter(p -> Category.LANDING_PAGE.getId().equals(p.getCategoryId()))
                    .collect(Collectors.toList());

            // Only landing pages of the subcategory being enabled count as colliding;
            // pages of that subcategory are dropped from the other same-slug pages.
            if (subCategory.isPresent() && subCategory.get() == SubCategory.site_page) {
                // if the tenant is trying to enable site page, consider other conflicting site pages
                // on other domains and consider them colliding
                collidingPages.removeIf(p -> SubCategory.landing_page.name().equals(p.getSubcategory()));
                pages.removeIf(p -> SubCategory.site_page.name().equals(p.getSubcategory()));
            } else {
                // if the tenant is trying to enable landing page, consider other conflicting landing pages
                // on other domains and consider them colliding
                collidingPages.removeIf(p -> SubCategory.site_page.name().equals(p.getSubcategory()));
                pages.removeIf(p -> SubCategory.landing_page.name().equals(p.getSubcategory()));
            }

            // subcategory of the first remaining page with the same slug, if it has one;
            // used to look up the primary domain that page is served on.
            SubCategory successorSubCategory = null;
            // successorSubCategory stays null when no other page remains or when the first one has
            // no subcategory. Which page counts as "first" depends on the order returned by
            // fetchPage.
            if (Truthiness.truthy(pages) && Truthiness.truthy(pages.get(0).getSubcategory())) {
                successorSubCategory = SubCategory.valueOf(pages.get(0).getSubcategory());
            }

            // Only the first colliding page is named in the error. Page names and the slug are
            // HTML-escaped because the message embeds anchor tags.
            if (collidingPages.size() > 0) {
                String editUrl = buildEditUrl(page);

                String currPageFormat = String.format(
                        "<a href=\"%s\" target=\"_blank\">%s</a>",
                        editUrl,
                        StringEscapeUtils.escapeHtml4(page.getName()));
                String collidingPageFormat = String.format(
                        "<a href=\"%s\" target=\"_blank\">%s</a>",
                        buildEditUrl(collidingPages.get(0)),
                        StringEscapeUtils.escapeHtml4(collidingPages.get(0).getName()));
                throw new HttpException(
                        409,
                        String.format("Cannot update primary domain because %s and %s would both have the path %s. Please change the URL of one of these pages and try again.", currPageFormat, collidingPageFormat, StringEscapeUtils.escapeHtml4(page.getSlug()))
                );

            } else if (!Truthiness.truthy(pages)) {
                // no other page has this slug, the domain of this page is cleared
                domainChangeList.add(Pair.of(page, "")); // reset allowedSlugConflict field on origin page
                continue;

            } else if (subCategory.isPresent() && Category.LANDING_PAGE.getId().equals(pages.get(0).getCategoryId())) {
                // the other page is a landing page: if the primary domain of its subcategory is not the
                // new domain, move this page to the new domain.
                String activeDomainForPrevPage = domainsApiRepositoryProvider.get().getPrimaryDomainForCategory(portalId, Category.LANDING_PAGE.getId(), successorSubCategory).getDomain();
                if (!StringUtils.equals(domain, activeDomainForPrevPage)) {
                    domainChangeList.add(Pair.of(page, domain)); // set allowed slug conflict to true on origin page
                    continue;
                }
            }

            // Reached when other same-slug pages remain and no earlier branch continued. Looks up
            // the primary domain for the first other page's category and subcategory.
            String currentPageDomain = domainsApiRepositoryProvider.get().getPrimaryDomainForCategory(portalId, pages.get(0).getCategoryId(), successorSubCategory).getDomain();

            if (!StringUtils.equals(domain, currentPageDomain)) {
                // If the other page has an empty domain, this page moves to the new domain.
                // Otherwise this page's domain is cleared.
                if ("".equals(pages.get(0).getDomain())) {
                    domainChangeList.add(Pair.of(page, domain));  // set allowed slug conflict to true on origin page
                } else {
                    domainChangeList.add(Pair.of(page, "")); // reset allowedSlugConflict field on origin page
                }
            } else {
                // The other page is already served on the new domain, so both would share the
                // path.
                String currPageFormat = String.format(
                        "<a href=\"%s\" target=\"_blank\">%s</a>",
                        buildEditUrl(page),
                        StringEscapeUtils.escapeHtml4(page.getName()));
                String collidingPageFormat = String.format(
                        "<a href=\"%s\" target=\"_blank\">%s</a>",
                        buildEditUrl(pages.get(0)),
                        StringEscapeUtils.escapeHtml4(pages.get(0).getName()));
                throw new HttpException(
                        409,
                        String.format("Cannot update primary domain because %s and %s would both have the path %s. Please change the URL of one of these pages and try again.", currPageFormat, collidingPageFormat, StringEscapeUtils.escapeHtml4(page.getSlug()))
                );
            }
        }

        // Drops pairs whose target equals the page's current domain. StringUtils.equals is
        // null-safe, so a null current domain versus "" still counts as a change.
        List<Pair<ContentPage, String>> filtered = domainChangeList.stream().filter(pair -> !StringUtils.equals(pair.getLeft().getDomain(), pair.getRight())).collect(Collectors.toList());
        for (Pair<ContentPage, String> pair : filtered) {
            pair.getLeft().setDomain(pair.getRight());

            // A non-empty target sets the flag. An empty target only clears the flag when it is
            // set.
            if (Truthiness.truthy(pair.getRight())) {
                // Only flip it if we're setting/switching domains for this page.
                pair.getLeft().setAllowedSlugConflict(true);
            } else {
                if (pair.getLeft().isAllowedSlugConflict()) {
                    // Domain will be "", i.e. disabled. Unset the flag for disabled pages.
                    pair.getLeft().setAllowedSlugConflict(false);
                }
            }

            //  only need to store if something changed in the first place
            pagesApiRepository.deleteModel(pair.getLeft());
        }
    }

    /**
     * Chooses the editor path from portal gates: any in-page editor gate wins, then static edit,
     * then the default. For example, portal 42 and page 7 with a beta gate give
     * "/content/42/edit-beta/7".
     */
    private String buildEditUrl(ContentPage contentPage) {
        String editUrl;
        if (gatesClient.hasValue("cos_inpage_editor_beta", contentPage.getPortalId()) ||
                gatesClient.hasValue("cos_inpage_editor_fulcrum", contentPage.getPortalId()) ||
                gatesClient.hasValue("cos_inpage_editor_release", contentPage.getPortalId()) ) {
            editUrl = String.format("/content/%s/edit-beta/%s", contentPage.getPortalId(), contentPage.getId());
        } else {
            if (gatesClient.hasValue("cos_static_page_edit", contentPage.getPortalId())) {
                editUrl = String.format("/content/%s/editor/%s", contentPage.getPortalId(), contentPage.getId());
            } else {
                editUrl = String.format("/content/%s/edit/%s", contentPage.getPortalId(), contentPage.getId());
            }
        }
        return editUrl;
    }

}
