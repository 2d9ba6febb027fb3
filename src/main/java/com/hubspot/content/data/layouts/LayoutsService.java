/*
 * Turns layouts into templates and finds the content that uses them. A layout and its content are
 * linked only through a template path string: computeTemplatePath derives it from the layout's
 * folder, category and path, and the content queries match that value against template_path.
 * Layouts come from LayoutRepository.find, so both numeric ids and builtin ids are accepted;
 * builtin ids swap in the hubspot_default top folder. upsertTemplate renders a layout's HTML into
 * an ExtensionResource, either creating one or reusing the one already at the target path, and
 * cloneToTemplate and getLayoutTemplatePath both go through it.
 */
package com.hubspot.content.data.layouts;

import static com.hubspot.content.GuavaCollectors.toImmutableList;
import static com.hubspot.content.GuavaCollectors.toImmutableMap;
import static com.hubspot.content.GuavaCollectors.toImmutableSet;
import static com.hubspot.content.Preconditions2.checkArgument;
import static com.hubspot.content.java.utils.Truthiness.truthy;
import static com.hubspot.content.java.utils.Truthiness.truthyOr;
import static java.util.stream.Collectors.groupingBy;
import static org.apache.commons.lang3.StringUtils.countMatches;
import static org.apache.commons.lang3.StringUtils.replace;
import static org.apache.commons.lang3.StringUtils.startsWith;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.hubspot.content.LayoutGeneratorFactory;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.DbRole;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.AssociatedContent;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutBuffer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayoutsService {
  private static final Logger LOG = LoggerFactory.getLogger(LayoutsService.class);

  private final LayoutRepository layoutRepository;
  private final BufferRepository bufferRepository;
  private final GeneralContentRepository contentRepository;
  private final TemplateRepository templateRepository;

  @Inject
  public LayoutsService(
      LayoutRepository layoutRepository,
      BufferRepository bufferRepository,
      GeneralContentRepository contentRepository,
      TemplateRepository templateRepository
  ) {
    this.bufferRepository = bufferRepository;
    this.layoutRepository = layoutRepository;
    this.contentRepository = contentRepository;
    this.templateRepository = templateRepository;
  }

  /**
   * Unknown ids give a not-found error. Builtin ids short-circuit: they report no modification,
   * zero content and a path under hubspot_default. Otherwise the master buffer is applied first,
   * so the updated timestamp compared against the findDeleted result reflects unsaved edits; the
   * layout counts as modified only when strictly newer.
   */
  public LayoutChangeInfoDto getLayoutChangeInfo(final int portalId, final String idOrPath) {
    final Layout layout = Preconditions2.getOptionalOrNotFoundFormatted(
        layoutRepository.find(portalId, idOrPath),
        "No layout exists with the id %s",
        idOrPath
    );
    if (LayoutRepository.isNonNumeric(idOrPath)) {
      return new LayoutChangeInfoDto(
          layout,
          false,
          0,
          ImmutableList.of(),
          computeTemplatePath(layout, Optional.of(LayoutRepository.HUBSPOT_DEFAULT_FOLDER))
      );
    }
    final Optional<LayoutBuffer> buffer = bufferRepository.findBuffer(layout, DbRole.MASTER);
    if (buffer.isPresent()) {
      buffer.get().applyBufferTo(layout);
    }
    final Optional<Layout> deletedLayout = layoutRepository.findDeleted(layout);
    boolean hasBeenModified = layout.getUpdated() > deletedLayout.get().getUpdated();
    PagedResult4<Content> contents = findLayoutContent(deletedLayout.get());
    // Content is grouped by category id and at most five of those groups are kept, each in full,
    // so the list is bounded by group count, not item count.
    List<AssociatedContent> firstFiveContent = contents.getObjects().stream()
        .map(AssociatedContent::new)
        .collect(toImmutableList())
        .stream()
        .collect(groupingBy(AssociatedContent::getCategoryId))
        .values().stream()
        .limit(5)
        .flatMap(List::stream)
        .collect(toImmutableList());
    return new LayoutChangeInfoDto(
        layout,
        hasBeenModified,
        contents.getTotalCount(),
        firstFiveContent,
        computeTemplatePath(layout, Optional.empty())
    );
  }

  public List<ContentWidgetMetaDataDto> getContentWidgetMetaData(
      final int portalId,
      long layoutId,
      String widgetName
  ) {
    // Each content item is paired with its widget named widgetName; an unknown layout gives an
    // empty list.
    return findContentForLayout(portalId, String.valueOf(layoutId))
        .stream()
        .map(content -> new ContentWidgetMetaDataDto(content, content.getWidget(widgetName)))
        .collect(toImmutableList());
  }

  /**
   * Lists meta data for the content that uses the given layout's template.
   */
  @Deprecated
  public List<ContentMetaDataDto> getContentMetaData(final int portalId, final String layoutId) {
    return findContentForLayout(portalId, layoutId)
        .stream()
        .map(ContentMetaDataDto::new)
        .collect(toImmutableList());
  }

  @Deprecated
  public Map<Long, AllAssociatedContentDto> getAssociatedContent(final int portalId) {
    // Only the first 1750 non-deleted layouts are read, with just the columns needed to compute
    // template paths.
    final List<Layout> layoutsList = layoutRepository.listFor(
        portalId,
        ModelQuery.builder()
            .setLimit(1750)
            .whereNotDeleted()
            .addColumns(ImmutableList.of("id", "portal_id", "template_type", "category_id", "path"))
            .asQuery()
    );
    final Map<Long, String> templatePathsById = layoutsList.stream()
        .collect(toImmutableMap(Layout::getId, layout -> computeTemplatePath(layout, Optional.empty())));
    final Collection<String> allTemplatePaths = templatePathsById.values();
    final List<Content> associatedContent = contentRepository.listFor(
        portalId,
        ModelQuery.builder()
            .addCondition(field(name("template_path"), String.class).in(allTemplatePaths))
            .whereNotDeleted()
            .addColumns(ImmutableList.of("id", "portal_id", "name", "state", "template_path", "slug"))
            .asQuery()
    );

    // Keyed by template path so that each content row can be attached to its layout; the result is
    // then re-keyed by layout id.
    final Map<String, AllAssociatedContentDto> templatePathsByContent = layoutsList.stream()
        .map(layout -> new AllAssociatedContentDto(layout.getId(), templatePathsById.get(layout.getId())))
        .collect(toImmutableMap(AllAssociatedContentDto::getTemplatePath, Function.identity()));
    associatedContent.stream()
        .filter(content -> templatePathsByContent.containsKey(content.getTemplatePath()))
        .forEach(content -> templatePathsByContent.get(content.getTemplatePath())
            .addContent(new AssociatedContent(content))
        );

    return templatePathsByContent.values().stream()
        .collect(toImmutableMap(AllAssociatedContentDto::getId, Function.identity()));
  }

  public Optional<ExtensionResource> getLayoutTemplate(final int portalId, final long layoutId) {
    final Layout layout = (Layout) Preconditions2.getOptionalOrNotFoundFormatted(
        layoutRepository.findOptionalById(portalId, layoutId),
        "No layout exists with the id %s",
        layoutId
    );
    final String templatePath = computeTemplatePath(layout, Optional.empty());
    // A missing template yields empty, whereas a missing layout throws not-found.
    return Optional.ofNullable(
        templateRepository.findByPathWithQuery(Integer.valueOf(portalId), templatePath));
  }

  @Deprecated
  public TemplatePathDto getLayoutTemplatePath(final int portalId, final long layoutId) {
    final Layout layout = (Layout) Preconditions2.getOptionalOrNotFoundFormatted(
        layoutRepository.findOptionalById(portalId, layoutId),
        "No layout exists with the id %s",
        layoutId);
    // Regenerates and publishes the template without cloning, so it stays linked to the layout,
    // and returns only its path.
    final ExtensionResource newTemplate = upsertTemplate(
        layout,
        computeTemplatePath(layout, Optional.empty()),
        false,
        true
    );
    return new TemplatePathDto(newTemplate);
  }

  public ExtensionResource cloneToTemplate(
      final int portalId, final String layoutIdOrPath, final CloneToTemplateRequest cloneToTemplateRequest) {
    final Layout layout = Preconditions2.getOptionalOrNotFoundFormatted(
        layoutRepository.find(portalId, layoutIdOrPath),
        "No layout exists with the id %s",
        layoutIdOrPath
    );
    // Cloning writes an unpublished template to the requested path and fails if a template already
    // exists there.
    return upsertTemplate(layout, cloneToTemplateRequest.getNewTemplatePath(), true, false);
  }

  public Layout cloneLayout(
      final int portalId, final String layoutIdOrPath, final LayoutCloneRequest layoutCloneRequest) {
    Layout layout = Preconditions2.getOptionalOrNotFoundFormatted(
        layoutRepository.find(portalId, layoutIdOrPath),
        "No layout exists with the id %s",
        layoutIdOrPath
    );
    // Identity fields are reset so the copy is stored as a new layout in the caller's portal;
    // clonedFrom keeps the original id or path. Folder and label come from the request when
    // truthy, otherwise "hubspot_examples" and a unique label.
    layout.setPortalId(portalId);
    layout.setFolder(truthyOr(layoutCloneRequest.getFolder(), "hubspot_examples"));
    layout.setBuiltin(false);
    layout.setPath("");
    layout.setId(null);
    layout.setReadOnly(false);
    layout.setLabel(truthyOr(layoutCloneRequest.getLabel(), uniqueLabel(portalId, layout.getLabel())));
    layout.setClonedFrom(layoutIdOrPath);
    layoutRepository.getLifecycleHandler().afterStore(layout);
    // The layout returned by onTransitionStart, not the local copy, goes through the snapshot
    // hooks and back to the caller.
    layout = layoutRepository.onTransitionStart(layout);
    layoutRepository.getLifecycleHandler().beforeSnapshot(layout);
    layoutRepository.getLifecycleHandler().afterSnapshot(layout);
    return layout;
  }

  /**
   * Throws HttpException when the layout renders to empty HTML. Spaces in filePath become
   * underscores, so "a/My Page" targets "a/My_Page". A non-deleted template already at that path
   * is reused unless cloning, which is rejected. A mismatched source layout or type on the reused
   * template is only logged.
   */
  public ExtensionResource upsertTemplate(final Layout layout, final String filePath, final boolean clone, final boolean publish) {
    final String source = getGeneratedSource(layout);
    if (!truthy(source)) {
      throw new HttpException("The layout was found but the generated template is empty");
    }

    final String newTemplatePath = replace(filePath, " ", "_");
    if (layout.getTemplateTypeId() == null) {
      // A layout with no type id gets one from its category, which the rendered template relies
      // on.
      layout.setTemplateTypeId(toTemplateTypeId(layout.getCategory()));
    }

    final boolean insert;
    Optional<ExtensionResource> existingResourceOpt = templateRepository.findFirst(
        layout.getPortalId(),
        ModelQuery.builder()
            .addCondition(field(name("path"), String.class).equal(newTemplatePath))
            .whereNotDeleted()
            .asQuery()
    );

    final ExtensionResource resource;
    if (existingResourceOpt.isPresent()) {
      insert = false;
      resource = existingResourceOpt.get();
      if (clone) {
        LOG.error(
            "Unable to clone to a path {} that already exists. Layout id from {} to {} for {}",
            newTemplatePath,
            resource.getGeneratedFromLayoutId(),
            layout.getId(),
            layout.getPortalId()
        );
        throw new BadRequestException4("Unable to clone to a path that already exists.");
      }
      if (!(String.valueOf(layout.getId())).equalsIgnoreCase(String.valueOf(resource.getGeneratedFromLayoutId())) ||
          layout.getTemplateType() != resource.getTemplateType()) {
        LOG.error(
            "Updating generated from layout id from {} to {} for {} from type {} to type {}",
            resource.getGeneratedFromLayoutId(),
            layout.getId(),
            layout.getPortalId(),
            resource.getTemplateType(),
            layout.getTemplateType()
        );
      }
    } else {
      insert = true;
      resource = new ExtensionResource();
      resource.setPortalId(layout.getPortalId());
      // Only a non-clone template records the layout it came from; a clone starts detached.
      if (!clone) {
        resource.setGeneratedFromLayoutId(layout.getId());
        resource.setIsFromLayout(true);
      }
      resource.setPath(newTemplatePath);
      resource.setTemplateType(layout.getTemplateType());
    }

    resource.setSource(source);
    resource.setBuffer(false);
    resource.setLabel(layout.getLabel());
    resource.setExtensionName("");
    resource.setPublished(publish);
    resource.setIsAvailableForNewContent(true);
    resource.setPurchased(layout.getPurchased());
    resource.setFolder(layout.getFolder());

    if (!clone) {
      resource.setIncludeDefaultCustomCss(layout.getIncludeDefaultCustomCss());
      resource.setEnableDomainStylesheets(layout.getEnableDomainStylesheets());
      resource.setAttachedStylesheets(layout.getAttachedStylesheets());
      resource.setReadOnly(layout.getIsReadOnly());
      resource.setDeletedAt(0L);
    } else {
      // A clone is made independent: editable, always shown in the template editor, not marked as
      // from a layout and with no attached stylesheets.
      resource.setAlwaysInTemplateEditor(true);
      resource.setDeletedAt(0L);
      resource.setReadOnly(false);
      resource.setIsFromLayout(false);
      resource.setAttachedStylesheets(ImmutableList.of());
    }

    // An empty Optional from either branch becomes an HttpException naming the layout path.
    return (insert ?
        Optional.of(templateRepository.onTransitionStart(resource)) :
        templateRepository.deleteModel(resource)
    ).orElseThrow(() -> new HttpException(String.format(
        "Could not generate a template from layout with path %s", layout.getPath()
    )));
  }

  public static String getGeneratedSource(Layout layout) {
    return LayoutGeneratorFactory.create(layout).toHtml();
  }

  public PagedResult4<Content> findLayoutContent(final Layout layout) {
    final String templatePath = computeTemplatePath(layout, Optional.empty());
    // Content sent through an RSS email is excluded, and only the listed columns are filled on the
    // returned page.
    return contentRepository.fetchPage(
        layout.getPortalId(),
        ModelQuery.builder()
            .addCondition(field(name("template_path"), String.class).equal(templatePath))
            .addCondition(field(name("rss_email_id"), Long.class).isNull())
            .whereNotDeleted()
            .addColumns(ImmutableList.of("id", "portal_id", "category_id", "name", "state"))
            .asQuery()
    );
  }

  /**
   * Builds the template path that content stores in template_path. A layout that is not truthy
   * gives "", and global groups or paths already under generated_layouts are returned as they are.
   * Otherwise the path must hold exactly one "/". Example: a category named "a-b" with no template
   * folder and path "x/My Page" gives "generated_layouts/a_b/x/My_Page". The override replaces
   * only the top folder, and a double slash left by an empty part is collapsed.
   */
  public static String computeTemplatePath(Layout layout, Optional<String> topLevelFolderOverride) {
    if (!truthy(layout)) {
      return "";
    } else if (layout.getTemplateType() == TemplateType.global_group
        || startsWith(layout.getPath(), LayoutRepository.GENERATED_LAYOUTS_FOLDER)) {
      return layout.getPath();
    }

    checkArgument(
        countMatches(layout.getPath(), "/") == 1,
        "The layout must be in a folder, but cannot have multiple folders: %s ",
        layout.getPath()
    );

    Category category = layout.getCategory();
    String templateFolder = replace(category.getName(), "-", "_");
    return replace(String.format(
        "%s/%s/%s",
        topLevelFolderOverride.orElse(LayoutRepository.GENERATED_LAYOUTS_FOLDER),
        truthyOr(category.getTemplateFolder(), templateFolder),
        layout.getPath()
    ), " ", "_").replace("//", "/");
  }

  private List<Content> findContentForLayout(final int portalId, final String layoutId) {
    final Optional<Layout> layoutOpt = layoutRepository.find(portalId, layoutId);
    if (!layoutOpt.isPresent()) {
      return ImmutableList.of();
    }
    Optional<String> hubspotDefaultPath = Optional.empty();
    // Builtin ids resolve under hubspot_default, matching the path getLayoutChangeInfo reports for
    // them.
    if (LayoutRepository.isNonNumeric(layoutId)) {
      hubspotDefaultPath = Optional.of(LayoutRepository.HUBSPOT_DEFAULT_FOLDER);
    }
    final String templatePath = computeTemplatePath(layoutOpt.get(), hubspotDefaultPath);
    return contentRepository.listFor(
        portalId,
        ModelQuery.builder()
            .addCondition(field(name("template_path"), String.class).equal(templatePath))
            .whereNotDeleted()
            .asQuery()
    );
  }

  private String uniqueLabel(final int portalId, final String label) {
    String uniqueLabel = label;
    Set<String> existingLabels = layoutRepository.listFor(
        portalId,
        ModelQuery.builder()
            .whereNotDeleted()
            .addColumns(ImmutableList.of("label", "portal_id"))
            .asQuery()
    )
        .stream()
        .map(Layout::getLabel)
        .collect(toImmutableSet());

    // Tries the label, then "label (Copy-0)", "label (Copy-1)" and so on; after 1000 attempts the
    // last candidate is returned whether or not it is taken.
    for (int i = 0; i < 1000 && existingLabels.contains(uniqueLabel); i++) {
      uniqueLabel = String.format("%s (Copy-%s)", label, i);
    }
    return uniqueLabel;
  }

  /**
   * Landing page, blog post and email categories map to their template types; any other category
   * maps to unmapped.
   */
  private static int toTemplateTypeId(Category category) {
    switch (category) {
      case LANDING_PAGE:
        return TemplateType.landing_page.getId();
      case BLOG_POST:
        return TemplateType.blog_post.getId();
      case EMAIL:
        return TemplateType.email.getId();
    }
    return TemplateType.unmapped.getId();
  }
}
