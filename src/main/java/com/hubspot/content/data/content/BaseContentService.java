/*
 * Service that drives content operations across the typed repository, the buffer API service,
 * templates and layouts. Reads go to master through bufferApiService, and writes go through its
 * replaceWith. Cloning happens in two steps: prepareClone resets a master copy, and cloneContent
 * picks a slug and then fires the lifecycle hooks. Template swapping merges widget overrides
 * between rendered templates before replacing the content. Subclasses hook into saves and deletes
 * through afterSave and afterRemove.
 */
package com.hubspot.content.data.content;

import com.google.common.base.Joiner;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.HttpException;
import com.hubspot.content.RenderedTemplate;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.ProcessingStatus;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;
import com.hubspot.content.model.layout.Layout;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseContentService<M extends Content, D extends BaseContentDAO<M>, R extends BaseContentRepository<M, D>> {
  private static final Logger LOG = LoggerFactory.getLogger(BaseContentService.class);

  private final BufferApiService<M, ?, ?, D> bufferApiService;

  private final R contentRepository;
  private final GeneralContentRepository generalContentRepository;
  private final TemplateRepository templateRepository;
  private final TemplateRenderApi templateRenderApi;
  private final LayoutRepository layoutRepository;
  private final ContentSlugService contentSlugService;

  public BaseContentService(
      R contentRepository,
      GeneralContentRepository generalContentRepository,
      LayoutRepository layoutRepository,
      TemplateRepository templateRepository,
      TemplateRenderApi templateRenderApi,
      BufferApiService<M, ?, ?, D> bufferApiService,
      ContentSlugService contentSlugService
  ) {
    this.contentRepository = contentRepository;
    this.generalContentRepository = generalContentRepository;
    this.layoutRepository = layoutRepository;
    this.templateRepository = templateRepository;
    this.templateRenderApi = templateRenderApi;
    this.bufferApiService = bufferApiService;
    this.contentSlugService = contentSlugService;
  }

  public R getContentRepository() {
    return contentRepository;
  }

  public BufferApiService<M, ?, ?, D> getBufferApiService() {
    return bufferApiService;
  }

  /**
   * The repository's afterBatch hook runs first, and then the subclass afterSave hook.
   */
  public void saveBatch(M content) {
    contentRepository.getLifecycleHandler().afterBatch(content);
    afterSave(content);
  }

  public M cloneContent(M content, ContentCloneRequest contentCloneRequest) {
    Content newPage = prepareClone(content, contentCloneRequest);

    // Slug choice works in order. A slug from the request is used as given. Otherwise a truthy
    // slug that is not temporary is made unique twice, first within its category and portal and
    // then by contentSlugService. In every other case a fresh temporary slug is used.
    if (contentCloneRequest.getSlug().isPresent()) {
      newPage.setSlug(contentCloneRequest.getSlug().get());
    } else if (Truthiness.truthy(newPage.getSlug()) && !newPage.getSlug().contains("-temporary-slug-")) {
      String uniqueSlug = generalContentRepository.generateUniqueSlug(newPage.getSlug(), newPage.getCategoryId(), newPage.getPortalId());
      newPage.setSlug(contentSlugService.generateUniqueSlug(newPage, uniqueSlug));
    } else {
      newPage.setSlug(Content.getTempSlug());
    }

    // The hooks fire in the order afterStore, onTransitionStart, beforeSnapshot, afterSnapshot on
    // the prepared clone. prepareClone leaves the clone's id null.
    contentRepository.getLifecycleHandler().afterStore((M) newPage);
    contentRepository.onTransitionStart((M) newPage);
    contentRepository.getLifecycleHandler().beforeSnapshot((M) newPage);
    contentRepository.getLifecycleHandler().afterSnapshot((M)newPage);

    return (M) newPage;
  }

  public void markDeleted(int portalId, Optional<SubCategory> subCategory, Optional<String> markedDeletedBy) {
    contentRepository.markDeleted(portalId, subCategory, markedDeletedBy);
  }

  public void hardDeleteAll(int portalId, Optional<SubCategory> subCategory, Optional<String> markedDeletedBy) {
    contentRepository.hardDeleteAll(portalId, subCategory, markedDeletedBy);
  }

  public M prepareClone(M content, ContentCloneRequest contentCloneRequest) {
    Content fromMaster = bufferApiService.fetchFromMaster(content.getPortalId(), content.getId());
    // The source id is captured before setId(null) so that it can be stored as clonedFrom and, for
    // staged pages, as stagedFrom.
    long clonedFrom = fromMaster.getId();
    // A single timestamp is used for created, updated, freeze date and any reset publish date.
    long now = Instant.now().toEpochMilli();
    fromMaster.setClonedFrom(clonedFrom);
    fromMaster.setId(null);
    fromMaster.setCreated(now);
    fromMaster.setUpdated(now);
    fromMaster.setState(State.DRAFT.name());
    fromMaster.setIsDraft(true);
    fromMaster.setProcessingStatus(ProcessingStatus.UNDEFINED.name());
    fromMaster.setArchived(false);
    // Unless the request marks the clone as variant-only, its A/B status and test id are cleared.
    // A variant-only clone keeps the test id and takes the request's A/B status if one is given.
    if (!contentCloneRequest.getIsVariantOnly().orElse(false)) {
      fromMaster.setAbStatus(null);
      fromMaster.setAbTestId(null);
    } else if (contentCloneRequest.getAbStatus().isPresent()) {
      fromMaster.setAbStatus(contentCloneRequest.getAbStatus().get());
    }
    fromMaster.setPreviewKey(null);
    fromMaster.setFreezeDate(now);
    // reset legacy ID of clones
    fromMaster.setLegacyId(null);
    fromMaster.setScreenshotPreviewUrl(null);
    fromMaster.setScreenshotPreviewTakenAt(null);
    // clear redirects
    fromMaster.setPageRedirected(false);
    fromMaster.setPageExpiryEnabled(false);
    fromMaster.setPageExpiryRedirectId(null);
    fromMaster.setPageExpiryRedirectUrl(null);
    fromMaster.setPageExpiryDate(null);
    // reset translation of clones
    fromMaster.setTranslatedFromId(null);
    fromMaster.setLanguage(null);

    // A publish date already in the past moves to now, so a date from yesterday becomes the clone
    // time, while a future date is kept.
    if (fromMaster.getPublishDate() != null && ZonedDateTime.now(ZoneOffset.UTC).isAfter(fromMaster.getPublishDate().toDateTime())) {
      fromMaster.setPublishDate(now);
    }

    if (contentCloneRequest.getName().isPresent()) {
      fromMaster.setName(contentCloneRequest.getName().get());
    }
    if (contentCloneRequest.getState().isPresent()) {
      // A state name that State.findByName does not recognise becomes ERROR rather than failing.
      fromMaster.setState(State.findByName(contentCloneRequest.getState().get()).orElse(State.ERROR).name());
    }
    if (contentCloneRequest.getDomain().isPresent()) {
      // A staged page keeps the requested domain as its own domain. Any other clone has its domain
      // cleared, and the requested value is set only as the resolved domain.
      if (contentCloneRequest.getIsStagedPage().isPresent()) {
        fromMaster.setDomain(contentCloneRequest.getDomain().get());
        fromMaster.setResolvedDomain(contentCloneRequest.getDomain().get());
      } else {
        fromMaster.clearDomain();
        fromMaster.setResolvedDomain(contentCloneRequest.getDomain().get());
      }
    }
    if (contentCloneRequest.getIsStagedPage().isPresent()) {
      fromMaster.setStagedFrom(clonedFrom);
      fromMaster.setIsStagedPage(true);
      fromMaster.setPublishImmediately(true);
    }
    // Only an explicit false wipes the template path, widgets and stylesheet flags; an absent
    // value or true keeps them.
    if (contentCloneRequest.getKeepContent().isPresent() && !contentCloneRequest.getKeepContent().get()) {
      fromMaster.setTemplatePath("");
      fromMaster.setWidgetContainers(Collections.emptyMap());
      fromMaster.setFlexAreas(Collections.emptyMap());
      fromMaster.setWidgets(Collections.emptyMap());
      fromMaster.setIncludeDefaultCustomCss(null);
      fromMaster.setEnableLayoutStylesheets(null);
      fromMaster.setEnableDomainStylesheets(null);
    }
    return (M) fromMaster;
  }

  public M getFromMaster(int portalId, long id) {
    return bufferApiService.fetchFromMaster(portalId, id);
  }

  public TemplateLinkDto getTemplateLinkForContent(int portalId, long contentId) {
    // A missing content id fails with the formatted not-found message before any template lookup
    // happens.
    return buildTemplateLink(portalId, Preconditions2.checkNotNull(bufferApiService.fetchFromMaster(portalId, contentId), "The content with id %s was not found in our system", contentId).getTemplatePath());
  }

  public List<BasicContentAnalyticsInfo> listAnalyticsInfo(int portalId) {
    return contentRepository.listAnalyticsInfo(portalId);
  }

  public void deleteContent(int portalId, long contentId) {
    // The content is reloaded after the master fetch. The hooks then run in the order afterMove,
    // onTransitionStart, onTransitionEnd, the subclass afterRemove, and finally beforeBatch.
    M existingContent = reload(Preconditions2.checkNotNull(bufferApiService.fetchFromMaster(portalId, contentId), "The content with id %s was not found in our system", contentId));
    contentRepository.getLifecycleHandler().afterMove(existingContent);
    contentRepository.getLifecycleHandler().onTransitionStart(existingContent);
    contentRepository.getLifecycleHandler().onTransitionEnd(existingContent);
    afterRemove(existingContent);
    contentRepository.getLifecycleHandler().beforeBatch(existingContent);
  }

  public Optional<M> swapTemplate(int portalId, long contentId, String template) {
    Content existing = Preconditions2.checkNotNull(bufferApiService.fetchFromMaster(portalId, contentId), "Unable to find model with id %s", contentId);
    ExtensionResource oldTemplate = templateRepository.findByPathOnly(existing.getTemplatePath(), portalId);
    Preconditions2.checkFoundFormatted(oldTemplate, "No template found with path %s for content object %s", existing.getTemplatePath(), contentId);
    ExtensionResource newTemplate = templateRepository.findByPathOnly(template, portalId);
    Preconditions2.checkFoundFormatted(newTemplate, "No template found with path %s for content object %s", template, contentId);

    // Both template paths resolving to the same template id means there is nothing to swap, so the
    // method returns empty without writing.
    if (Objects.equals(oldTemplate.getId(), newTemplate.getId())) {
      LOG.debug("Nothing to swap. Existing template id: {}, previous template id:{}, wigget size {}, widget container size: {}",
          newTemplate.getId(), oldTemplate.getId(), existing.getWidgets().size(),
          existing.getWidgetContainers().size()
      );
      return Optional.empty();
    }

    // When the content has widgets or widget containers, both templates are rendered, and
    // mergeOverrides carries the existing overrides from the old template's meta onto the new one.
    // A failure here becomes an HttpException, and the template path is left unchanged.
    if (Truthiness.truthy(existing.getWidgets()) || Truthiness.truthy(existing.getWidgetContainers().size())) {
      try {
        RenderedTemplate oldTemplateRender = templateRenderApi.renderTemplateString(portalId, existing.getTemplatePath());
        RenderedTemplate newTemplateRender = templateRenderApi.renderTemplateString(portalId, template);
        newTemplateRender.getMeta().mergeOverrides(existing, oldTemplateRender.getMeta());
      } catch (Exception e) {
        LOG.error("Unable to obtain widgets for template swap", e);
        throw new HttpException("Unable to obtain widgets for template swap.", e);
      }
    }

    // The path is changed only after the merge succeeds. replaceWith then persists the whole
    // modified model.
    existing.setTemplatePath(template);

    return Optional.of(bufferApiService.replaceWith(portalId, contentId, (M) existing));
  }

  public M replaceContent(int portalId, Long contentId, M content) {
    return bufferApiService.replaceWith(portalId, contentId, content);
  }

  protected M reload(M existingContent) {
    return bufferApiService.reloadModel(existingContent.getPortalId(), existingContent.getId());
  }

  protected void afterRemove(M existingContent) {
  }

  protected void afterSave(M content) {
  }

  private String formatTemplateLabel(String tp) {
    // For example, "a/b/page.html" gives "page.html (in /a/b)", and a path with no slash gives
    // "page.html (in /)".
    List<String> pathParts = Splitter.on("/").splitToList(tp);
    String name = pathParts.get(pathParts.size() - 1);
    String fullPath = Joiner.on("/").join(pathParts.subList(0, pathParts.size() - 1));
    return String.format("%s (in /%s)", name, fullPath);
  }

  public TemplateLinkDto buildTemplateLink(int portalId, String templatePath) {
    TemplateLinkDto.Builder templateLinkBuilder = new TemplateLinkDto.Builder();
    boolean builtIn = false;

    // Only paths with these prefixes are looked up as layouts. A built-in layout is tried first,
    // then the layout that the portal's template was generated from.
    if (templatePath.startsWith("generated_layouts") || templatePath.startsWith("hubspot_default")) {
      Optional<Layout> layout = Optional.empty();
      Optional<Layout> layoutInBuilt = layoutRepository.findBuiltinByPath(templatePath);

      if (layoutInBuilt.isPresent()) {
        builtIn = true;
        layout = layoutInBuilt;
      } else {
        ExtensionResource template = templateRepository.findByPathOnly(templatePath, portalId);

        if (Truthiness.truthy(template)) {
          layout = layoutRepository.find(portalId, template.getGeneratedFromLayoutId());
        }
      }
      if (layout.isPresent()) {
        Optional<Long> layoutRowId = Optional.ofNullable(layout.get().getId());
        String layoutBuiltinId = String.valueOf(layout.get().getBuiltinId());
        // The href is the layout's row id when it has one; otherwise it is the built-in id as
        // text.
        String linkValue = layoutRowId.isPresent() ? String.valueOf(layoutRowId.get()) : layoutBuiltinId;

        return templateLinkBuilder.setBuiltIn(builtIn)
            .setLinkType("Layout")
            .setHref(linkValue)
            .setText(layout.get().getLabel())
            .build();
      }
    }

    // Any other path, or a layout path with no layout found, links to the template file itself and
    // is labelled by formatTemplateLabel.
    return templateLinkBuilder.setBuiltIn(false)
        .setLinkType("Template File")
        .setHref(templatePath)
        .setText(formatTemplateLabel(templatePath))
        .build();
  }
}
