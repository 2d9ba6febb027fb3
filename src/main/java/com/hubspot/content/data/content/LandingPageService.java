/*
 * Landing-page service built on the shared content service. It adds A/B test syncing, screenshot
 * lookup, subcategory moves, publishing, expiry, buffer lookup and staging-domain checks. After a
 * save, syncAbTestVariants passes the A/B master and variant, or the page itself, to
 * unpublishPage. After a remove, afterRemove runs the same set of pages through publishPage. For
 * an A/B test, both hooks load the master and variant ids from the A/B service and take each
 * page's current content from the buffer service first. Screenshot requests reuse the stored
 * preview unless it is stale or a capture is forced.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.inject.Inject;
import com.hubspot.content.Json;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.ab.AbMasterAndVariant;
import com.hubspot.content.data.ab.AbTestApiService;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.ForbiddenException;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.FilterMode;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.LandingPageScreenshotData;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.PageBuffer;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LandingPageService extends BaseContentService<Page, PageDAO, PageRepository> {

  private static final Logger LOG = LoggerFactory.getLogger(LandingPageService.class);

  private final LandingPageExpirationService landingPageExpirationService;
  private final LandingPageScreenshotHubShotService landingPageScreenshotHubShotService;
  private final PageRepository landingPageRepository;
  private final BufferApiService<Page, PageBuffer, PageRepository, PageDAO> bufferApiService;
  private final AbTestApiService<Page, PageDAO, PageRepository, LandingPageService> abTestService;
  private final GateCheckerProxy gatesClient;
  private final DomainsApiRepository domainsApiRepository;
  private final LocalDomainCache domainCache;

  @Inject
  public LandingPageService(PageRepository landingPageRepository,
                            GeneralContentRepository generalContentRepository,
                            LayoutRepository layoutRepository,
                            TemplateRepository templateRepository,
                            TemplateRenderApi internalTemplateRenderClient,
                            BufferApiService<Page, PageBuffer, PageRepository, PageDAO> bufferApiService,
                            LandingPageExpirationService landingPageExpirationService,
                            LandingPageScreenshotHubShotService landingPageScreenshotHubShotService,
                            AbTestApiService<Page, PageDAO, PageRepository, LandingPageService> abTestService,
                            GateCheckerProxy gatesClient,
                            ContentSlugService contentSlugService,
                            DomainsApiRepository domainsApiRepository,
                            LocalDomainCache domainCache) {

    super(landingPageRepository, generalContentRepository, layoutRepository,
          templateRepository, internalTemplateRenderClient, bufferApiService, contentSlugService);
    this.landingPageExpirationService = landingPageExpirationService;
    this.landingPageScreenshotHubShotService = landingPageScreenshotHubShotService;
    this.landingPageRepository = landingPageRepository;
    this.bufferApiService = bufferApiService;
    this.abTestService = abTestService;
    this.gatesClient = gatesClient;
    this.domainsApiRepository = domainsApiRepository;
    this.domainCache = domainCache;
  }

  /**
   * For an A/B page, the master and the variant are each fetched fresh from the buffer service and
   * passed to unpublishPage. A returned page whose id equals the argument's id is copied into the
   * argument, so the caller's object reflects what the repository returned. A page without an A/B
   * test id is passed on directly, and the return value is ignored.
   */
  public void syncAbTestVariants(Page page) {
    if (page.getAbTestId() != null) {
      AbMasterAndVariant<Page> pages = abTestService.loadAbTestVariants(page.getPortalId(),
                                                                        page.getAbTestId());
      if (pages.getMaster().isPresent()) {
        Optional<Page> optionalSyncedPage = landingPageRepository.unpublishPage(
            bufferApiService.fetchFromMaster(page.getPortalId(), pages.getMaster().get().getId()));
        if (optionalSyncedPage.isPresent() && optionalSyncedPage.get().getId().equals(page.getId())) {
          // valueToTree converts the returned page to a JSON object so updateFrom can overwrite
          // the caller's fields in place; the caller keeps the same reference.
          page.updateFrom((ObjectNode) Json.mapper.valueToTree(optionalSyncedPage.get()));
        }
      }
      if (pages.getVariant().isPresent()) {
        final Optional<Page> optionalSyncedPage = landingPageRepository.unpublishPage(bufferApiService
                                                                                          .fetchFromMaster(
                                                                                              page.getPortalId(),
                                                                                              pages.getVariant()
                                                                                                  .get()
                                                                                                  .getId()));
        if (optionalSyncedPage.isPresent() && optionalSyncedPage.get().getId().equals(page.getId())) {
          page.updateFrom((ObjectNode) Json.mapper.valueToTree(optionalSyncedPage.get()));
        }
      }
    } else {
      landingPageRepository.unpublishPage(page);
    }
  }

  /**
   * Reads the page and rejects a missing id as a bad request rather than as not found. It then
   * returns either the stored preview or a newly captured screenshot.
   */
  public LandingPageScreenshotData getScreenshotData(int portalId, long contentId, boolean forceCapture) {
    Optional<Page> optionalContent = landingPageRepository.findById(portalId, contentId);

    if (!optionalContent.isPresent()) {
      throw new BadRequestException4(String.format("contentId=%d does not exist", contentId));
    }

    Page content = optionalContent.get();

    // The stored preview is reused only when capture is not forced, the URL is truthy and the
    // taken-at time equals the page's updated time. For example, updated 1000 with taken-at 1000
    // reuses it, while taken-at 900 or forceCapture true starts a fresh capture.
    if (!forceCapture && Truthiness.truthy(content.getScreenshotPreviewUrl()) &&
        Objects.equals(content.getScreenshotPreviewTakenAt(), content.getUpdated())) {
      return new LandingPageScreenshotData(content.getScreenshotPreviewUrl(), content.getScreenshotPreviewTakenAt());
    }

    try {
      // A fresh capture also stores the new link on the page through the HubShot service, so the
      // next unforced call reuses it for as long as the page's updated time is unchanged.
      Optional<LandingPageScreenshotData> screenshotOutput = landingPageScreenshotHubShotService.generateScreenshot(content);
      if (screenshotOutput.isPresent()) {
        return screenshotOutput.get();
      } else {
        LOG.error("No url returned from HubShot for request content id: {}.  Done retrying.", content.getId());
        throw new HttpException(String.format("Unable to generate snapshot for content %s", content.getId()));
      }
    } catch (IOException e) {
      LOG.error("No url returned from HubShot for request content id: {}.  Done retrying.", content.getId(), e);
      throw new HttpException(String.format("Unable to generate snapshot for content %s", content.getId()));
    }
  }

  /**
   * Checks run in a fixed order. A missing page fails as not found. A page outside the
   * landing-page category fails the argument check, and a portal without the cos_site_pages gate
   * is forbidden. Only then is the subcategory changed, and the page is passed to deleteModel,
   * whose result is returned.
   */
  public Optional<Page> moveSubcategory(int portalId, long contentId, String subcategoryName) {
    final Optional<Page> optionalContent = landingPageRepository.findById(portalId, contentId);
    final Page landingPage = Preconditions2.getOptionalOrNotFoundFormatted(optionalContent,
                                                                            "contentId=%d does not exist",
                                                                            contentId);
    Preconditions2.checkArgument(Category.LANDING_PAGE.getId().equals(landingPage.getCategoryId()),
                  "The SubcategoryMoveMixin is only intended for LandingPageResource right now, " +
                  "but it was used on %s",
                  landingPage.getCategory());

    if (!gatesClient.hasValue("cos_site_pages", portalId)) {
      throw new ForbiddenException("User does not have access to site pages.");
    }

    // A page that has no subcategory yet only causes a warning; the move still goes ahead.
    if (!Truthiness.truthy(landingPage.getSubcategory())) {
      LOG.warn("Content item does not have a subcategory id:{}", contentId);
    }

    // The name is matched against the enum constants ignoring case and stored as the constant's
    // exact name. For example, SITE_PAGE is stored as site_page, and any other name is a bad
    // request.
    if (SubCategory.landing_page.name().equalsIgnoreCase(subcategoryName)) {
      landingPage.setSubcategory(SubCategory.landing_page.name());
    } else if (SubCategory.site_page.name().equalsIgnoreCase(subcategoryName)) {
      landingPage.setSubcategory(SubCategory.site_page.name());
    } else {
      throw new BadRequestException4(String.format("Invalid subcategory name %s", subcategoryName));
    }

    return landingPageRepository.deleteModel(landingPage);
  }

  @Override
  protected Page reload(Page page) {
    return page;
  }

  @Override
  protected void afterRemove(Page page) {
    if (page.getAbTestId() != null) {
      AbMasterAndVariant<Page> pages = abTestService.loadAbTestVariants(page.getPortalId(),
                                                                        page.getAbTestId());
      if (pages.getMaster().isPresent()) {
        publishPage(bufferApiService.fetchFromMaster(page.getPortalId(), pages.getMaster().get().getId()));
      }
      if (pages.getVariant().isPresent()) {
        publishPage(bufferApiService.fetchFromMaster(page.getPortalId(), pages.getVariant().get().getId()));
      }
    } else {
      publishPage(page);
    }
  }

  /**
   * Sets the freeze date and the draft flag, may stamp a new publish date, and picks the published
   * state that fits the page's A/B role. It then hands the page to the repository's deleteWithMode
   * with FilterMode.EXCLUDE.
   */
  public void publishPage(Page content) {
    // set freezeDate to publishDate
    content.setFreezeDate(content.getPublishDate());

    // mark the page as no longer a draft
    content.setIsDraft(false);

    // a page not yet published and meant to go out immediately is published now
    if (!content.getIsPublished() && BooleanUtils.isNotFalse(content.getPublishImmediately())) {
      // BooleanUtils.isNotFalse treats a null publishImmediately as true, so only an explicit
      // false keeps a scheduled date. The freeze date was copied before this step, so it keeps the
      // earlier publish date, not this timestamp.
      content.setPublishDate(Instant.now().toEpochMilli());
    }

    // set the associated state
    final State currentState = content.getCurrentState();
    // The master test comes first: a page whose current state is an A/B master, or whose status is
    // MASTER, becomes PUBLISHED_AB. Only a remaining A/B state becomes PUBLISHED_AB_VARIANT.
    if (currentState.isAbMaster() || content.getAbStatus() == ABStatus.MASTER) {
      content.setState(State.PUBLISHED_AB.name());
    } else if (currentState.isAb()) {
      content.setState(State.PUBLISHED_AB_VARIANT.name());
    } else {
      content.setState(State.PUBLISHED_OR_SCHEDULED.name());
    }

    // update the full content
    landingPageRepository.deleteWithMode(content, FilterMode.EXCLUDE);
  }

  public void expireContent(int portalId, long contentId, ContentExpirationDto contentExpirationDto) {
    landingPageExpirationService.expireLivePage(portalId, contentId, contentExpirationDto);
  }

  public List<PageBuffer> getPageBuffers(int portalId, List<Page> pages) {
    // The buffers for the given pages are looked up under the contents key.
    return bufferApiService.getBuffersByIds(portalId, pages, "contents");
  }

  /**
   * True only when the domain name counts as a staging domain and, in addition, the page is
   * flagged as staged or its cached Domain says it is a staging domain. A domain that is missing
   * from the cache counts as not staging.
   */
  public boolean isStagingPage(Page page) {

    if (domainsApiRepository.isStagingDomainName(page.getDomain())) {
      if(page.getIsStagedPage()) return true;
      // check the cached domain
      final Optional<Domain> domainOption = domainCache.findDomain(page.getDomain());
      if (domainOption.isPresent()) {
        return domainOption.get().isStagingDomain();
      }
    }
    return false;
  }

  @Override
  public void afterSave(Page content) {
    syncAbTestVariants(content);
  }

}
