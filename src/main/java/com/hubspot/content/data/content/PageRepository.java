/*
 * Provides the landing-page repository on top of PageDAO, with the lifecycle handlers listed in
 * its annotation attached to its operations. It groups landing-page forms by form id, running the
 * lifecycle beforeCreate hook on each page it returns. It unpublishes a page by setting draft
 * fields and a draft state in place before calling deleteWithMode. Notification-content lookups
 * and screenshot clearing pass straight through to the DAO.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.FilterMode;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.Pair2;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.data.optimisticlocking.LandingPageUpdateInfoMixin;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.BasicContentInfo;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.State;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Repo for landing pages.
 */
@LifecycleHandlers2({
    LandingPageCrudMixin.class,
    LandingPagePubSubMixin.class,
    PagePythonCacheInvalidationMixin.class,
    CosIndexMixin.class,
    LandingPageUpdateInfoMixin.class
})
public class PageRepository extends BaseContentRepository<Page, PageDAO> {

  @Inject
  public PageRepository(PageDAO dao, Provider<URLBuilder> urlBuilder) {
    super(dao, urlBuilder);
  }

  // Passes an empty list, which selects the portal-wide query in getLandingPageFormsByIds as long
  // as Truthiness.truthy treats an empty list as false.
  public Map<String, List<LandingPageFormToPage>> getLandingPageFormsByPortal(int portalId) {
    return getLandingPageFormsByIds(portalId, ImmutableList.of());
  }

  public Map<String, List<LandingPageFormToPage>> getLandingPageFormsByIds(int portalId, List<String> formIds) {
    final List<Pair2<String, Page>> pairs;

    if (Truthiness.truthy(formIds)) {
      pairs = getDao().findLandingPageFormsByIds(portalId, formIds);
    } else {
      pairs = getDao().findLandingPageForms(portalId);
    }

    // Blank form ids are filtered out first; groupingBy throws NullPointerException on a null key.
    // For example, pairs (f1,A), (f1,B), (f2,C), ("",D) give {f1:[A,B], f2:[C]}, each page wrapped
    // in LandingPageFormToPage. The peek calls beforeCreate on A, B and C only, and it runs
    // because collect is terminal.
    return pairs.stream()
        .filter(pair -> StringUtils.isNotBlank(pair.getFirst()))
        .peek(pair -> getLifecycleHandler().beforeCreate(pair.getSecond()))
        .collect(Collectors.groupingBy(
            Pair2::getFirst,
            Collectors.mapping(pair -> new LandingPageFormToPage(pair.getSecond()), Collectors.toList())
        ));
  }

  /**
   * Unpublish (revert to draft) a page object.
   *
   * @param page Landing Page.
   */
  public Optional<Page> unpublishPage(Page page) {
    // Mutates the caller's Page; the unpublish time is taken in epoch milliseconds.
    page.setIsDraft(true);
    page.setUnpublishedAt(System.currentTimeMillis());
    State currentState = page.getCurrentState();
    // An A/B master, known from either the current state or the abStatus field, becomes DRAFT_AB.
    // Any other A/B state becomes DRAFT_AB_VARIANT, and non-A/B pages become plain DRAFT.
    if (currentState.isAbMaster() || page.getAbStatus() == ABStatus.MASTER) {
      page.setState(State.DRAFT_AB.name());
    } else {
      if (currentState.isAb()) {
        page.setState(State.DRAFT_AB_VARIANT.name());
      } else {
        page.setState(State.DRAFT.name());
      }
    }
    // The result is whatever deleteWithMode returns for the already mutated page under
    // FilterMode.INCLUDE.
    return deleteWithMode(page, FilterMode.INCLUDE);
  }

  // The Integer is unboxed to the DAO's int parameter, so a null portalId throws
  // NullPointerException.
  public List<BasicContentInfo> getFormNotificationContents(Integer portalId, String email) {
    return getDao().findFormNotificationContents(portalId, email);
  }

  // Returns the DAO's affected-row count; 0 means no matching row.
  public Integer clearScreenshotPreview(int portalId, long contentId) {
    return getDao().clearScreenshotPreview(portalId, contentId);
  }

  // Always the landing-page category, for any page.
  @Override
  public Optional<Category> getCategory() {
    return Optional.of(Category.LANDING_PAGE);
  }
}
