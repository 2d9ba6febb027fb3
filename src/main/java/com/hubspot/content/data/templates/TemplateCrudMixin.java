/*
 * Lifecycle hooks for saving templates stored as ExtensionResource. The LifecycleHandler overrides
 * at the bottom cast each Model and forward to the named methods above. Before a save, a resource
 * gets a normalized path, a label and a category id. Validation checks that the path is unique,
 * protects the default custom CSS, and renders the source through the render API, rejecting it on
 * errors. After a create or update, a delayed snapshot task is queued; after a path change, other
 * templates, contents and site settings that used the old path are rewritten. Repositories and the
 * preview service are reached through Providers, fetched with get() at each use.
 */
package com.hubspot.content.data.templates;

import static com.hubspot.content.Preconditions2.checkArgument;
import static com.hubspot.content.java.utils.Truthiness.truthy;
import static com.hubspot.content.java.utils.Truthiness.truthyOr;
import static org.apache.commons.lang3.StringUtils.countMatches;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.BadRequestException;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.GuavaCollectors;
import com.hubspot.content.HttpException;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Json;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.QueueClient;
import com.hubspot.content.RenderedTemplate;
import com.hubspot.content.TemplateDefinition;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.VersionedResult;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.exceptions.TemplateErrorException;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.TemplateType;
import com.hubspot.jinjava.interpret.TemplateError;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateCrudMixin implements LifecycleHandler {
  /**
   * Categories whose templates may get snapshots; in registerSnapshot, a template type with a
   * truthy category id outside this list is excluded.
   */
  private static final List<Integer> snapshotCategoryIds = ImmutableList.of(
      Category.LANDING_PAGE.getId(),
      Category.EMAIL.getId(),
      Category.BLOG_POST.getId());

  private static final Logger LOG = LoggerFactory.getLogger(TemplateCrudMixin.class);
  /**
   * Gate key checked per portal in validateUpdate; when it is set, rendering errors are thrown as
   * a TemplateErrorException carrying the raw errors instead of one formatted message.
   */
  private static final String templateErrorFlagKey = "template-error-i18n";

  private final QueueClient taskServiceApiClient;
  private final Provider<TemplateRepository> templatesProvider;
  private final Provider<PreviewService> previewService;
  private final Provider<GeneralContentRepository> contentsProvider;
  private final Provider<SiteSettingsRepository> siteSettingsProvider;
  private final TemplateRenderApi templateRenderClient;
  private final CDNUploadService cdnUploadService;
  private final GateCheckerProxy gatesClient;
  /**
   * Config values read by registerSnapshot: the target queue, the on/off switch for snapshots, and
   * the portal id used in place of portal -1.
   */
  private final ConfigValue<String> workerQueue;
  private final ConfigValue<Boolean> shouldTakeSnapshot;
  private final ConfigValue<Integer> defaultPortalId;

  @Inject
  public TemplateCrudMixin(
      QueueClient taskServiceApiClient,
      Provider<TemplateRepository> templatesProvider,
      Provider<PreviewService> previewService,
      Provider<GeneralContentRepository> contentsProvider,
      Provider<SiteSettingsRepository> siteSettingsProvider,
      TemplateRenderApi internalTemplateRenderClient,
      CDNUploadService cdnUploadService,
      GateCheckerProxy gatesClient,
      @Named("hubshot.template.worker.queue") ConfigValue<String> queue,
      @Named("hubspot.template.worker.should.snapshot") ConfigValue<Boolean> shouldTakeSnapshot,
      @Named("hubspot.template.worker.default.portal") ConfigValue<Integer> defaultPortalId
  ) {
    this.taskServiceApiClient = taskServiceApiClient;
    this.templatesProvider = templatesProvider;
    this.previewService = previewService;
    this.contentsProvider = contentsProvider;
    this.siteSettingsProvider = siteSettingsProvider;
    this.templateRenderClient = internalTemplateRenderClient;
    this.cdnUploadService = cdnUploadService;
    this.gatesClient = gatesClient;
    this.workerQueue = queue;
    this.shouldTakeSnapshot = shouldTakeSnapshot;
    this.defaultPortalId = defaultPortalId;
  }

  public void onCreate(ExtensionResource template) {
    registerSnapshot(template);
  }

  /**
   * The snapshot is registered before the path comparison, so it is queued even when the path did
   * not change.
   */
  public void onUpdate(ExtensionResource versioned, ExtensionResource versionedBefore) {
    registerSnapshot(versioned);

    if (!versionedBefore.getPath().equals(versioned.getPath())) { // The path changed: update
                                                                  // references to the old path.
      updateReferences(versioned, versionedBefore.getPath());
    }
  }

  /**
   * Sets the buffered flag; afterUpdate sets it back to false.
   */
  public void markBuffered(ExtensionResource template, ExtensionResource swapped) {
    template.setIsBuffered(true);
  }

  /**
   * Renders the source in template-preview buffer mode and rejects it with a BadRequestException
   * listing every rendering error.
   */
  public void validateRendering(ExtensionResource template, ExtensionResource templateBefore) {
    BufferMode bufferMode = new BufferMode();
    bufferMode.setIsTemplatePreview(true);
    bufferMode.setIsTemplateBuffer(true);

    TemplateDefinition definition = new TemplateDefinition();
    definition.setTemplatePath(template.getPath());
    definition.setBufferMode(bufferMode);
    definition.setTemplateSource(template.getSource());
    definition.setTemplateType(template.getTemplateType());
    try {
      List<TemplateError> errors = templateRenderClient.render(template.getPortalId(), definition)
          .getRenderingErrors();
      if (Truthiness.truthy(errors)) {
        throw new BadRequestException(
            "An error occurred while rendering the template",
            errors
                .stream()
                .map(e -> Truthiness
                    .truthyOr(e.getMessage(), e.getCategory().toString() + e.getCategoryErrors()))
                .collect(GuavaCollectors.toImmutableList()));
      }
    } catch (IOException ex) {
      // A failure to reach the renderer reaches the client as a bad request carrying the
      // IOException's message.
      throw new BadRequestException(ex.getMessage());
    }
  }

  public void onBeforeSave(ExtensionResource template) {
    prepareResource(template);
  }

  public void validatePath(ExtensionResource template) {
    TemplateRepository repository = templatesProvider.get();
    // Finds another non-deleted template in the same portal with the same path; excluding the
    // template's own id lets an existing template be saved under its unchanged path.
    List<ExtensionResource> existing = repository.listFor(
        template.getPortalId(),
        ModelQuery.builder().addCondition(field(name("path"), String.class).equal(template.getPath()))
            .addCondition(field(name("id"), Long.class).notEqual(template.getId())).whereNotDeleted()
            .asQuery());

    if (Truthiness.truthy(existing)) {
      throw new HttpException(409, "The template path " + template.getPath() + " is already is use");
    }

    // check to make sure it will render
    previewService.get().previewTemplate(template.getPortalId(), template, new TemplatePreviewOptions.Builder());
  }

  public void validateDelete(ExtensionResource template) {
    // Only this exact path is protected; validateUpdate applies the same path check to renames.
    if ("custom/styles/default/hs_default_custom_style.css".equals(template.getPath())) {
      throw new BadRequestException("The default custom CSS cannot be deleted");
    }
  }

  public void prepareUpdate(ExtensionResource versioned, ExtensionResource versionedBefore) {
    prepareResource(versioned);
  }

  /**
   * Coded files get a fresh preview uploaded to the CDN, while any other file has its cdn_url set
   * to an empty string.
   */
  public void afterUpdate(ExtensionResource versioned, ExtensionResource versionedBefore) {
    versioned.setIsBuffered(false);
    if (versioned.isCodedFile()) {
      uploadPreview(versioned);
    } else {
      versioned.putPojo("cdn_url", "");
    }
  }

  public void validateUpdate(ExtensionResource afterResource, ExtensionResource beforeResource) {
    // Only a rename away from the default custom CSS path is refused; saving it under the same
    // path still goes on to the checks below.
    if ("custom/styles/default/hs_default_custom_style.css".equals(beforeResource.getPath())
        && !afterResource.getPath().equals(beforeResource.getPath()))
      throw new BadRequestException("The default custom CSS cannot be renamed");
    BufferMode bufferMode = new BufferMode();
    bufferMode.setIsTemplatePreview(true);
    bufferMode.setIsPrePublishValidation(true);

    // This runs before the CSS/JS branch, so every template type needs truthy source.
    checkArgument(truthy(afterResource.getSource()), "Template must contain source.");
    if (afterResource.isCssOrJsTemplate()) {
      // Any path ending in the letters css counts, e.g. main.css or main.scss; a null path is
      // treated as empty and so never matches.
      if (truthyOr(afterResource.getPath(), "").endsWith("css")
          && afterResource.getSource().contains("<html")) {
        LOG.error("Attempting to save html to id {} and path {} from portal {} with {}", afterResource.getId(),
            afterResource.getPath(), afterResource.getPortalId(), afterResource.getSource());
        throw new BadRequestException("Can not save html to a css file.");
      }
      return; // don't try to render JS or CSS files.
    }

    TemplateDefinition definition = new TemplateDefinition();
    definition.setBufferMode(bufferMode);
    definition.setTemplateSource(afterResource.getSource());
    definition.setTemplatePath(afterResource.getPath());
    definition.setTemplateType(afterResource.getTemplateType());
    definition.setIsAvailableForNewContent(afterResource.getIsAvailableForNewContent());
    definition.setArchived(true);

    SiteSettings settings = siteSettingsProvider.get().getByPortalId(afterResource.getPortalId());
    // The naming strategy is set on a copy, so the shared Json.mapper keeps its own setting.
    ObjectMapper objectMapper = Json.mapper.copy()
        .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    ObjectNode objectNode = settings.toObjectNode();
    // A stub content with id 0, carrying only the template's category and portal, is placed under
    // the content key of the site-settings config, so the render has a content context without a
    // real page.
    Content content = new Content();
    content.setCategoryId(afterResource.getCategoryId().intValue());
    content.setPortalId(afterResource.getPortalId());
    content.setId(0L);
    objectNode.set("content", (objectMapper.convertValue(content, ObjectNode.class)));
    definition.setConfig(objectNode);
    try {
      RenderedTemplate rendered = templateRenderClient.render(afterResource.getPortalId(), definition);
      // With the gate on for the portal, the raw errors go out in a TemplateErrorException;
      // otherwise the preview service turns them into one bad-request message.
      if (rendered.getRenderingErrors().size() > 0) {
        if (gatesClient.hasValue(templateErrorFlagKey, afterResource.getPortalId())) {
          throw new TemplateErrorException(rendered.getRenderingErrors());
        }
        throw new BadRequestException(
            previewService.get().buildErrorMessage(rendered.getRenderingErrors(), "template"));
      }
      // The style and menu tag flags from the render metadata are stored only when rendering
      // produced no errors.
      afterResource.putPojo("has_style_tag", rendered.getMeta().hasStyleTag());
      afterResource.putPojo("has_menu_tag", rendered.getMeta().hasMenuTag());
    } catch (IOException e) {
      // An IOException from the renderer is only logged, so the update goes ahead without render
      // validation.
      LOG.error("Error occurred while rendering template with path " + afterResource.getPath(), e);
    }
  }

  /**
   * Copies the path and the available-for-new-content flag from the incoming template onto the
   * stored object of the versioned result.
   */
  public void applyPathTo(ExtensionResource template, VersionedResult<ExtensionResource> dbResource) {
    dbResource.getObject().setPath(template.getPath());
    dbResource.getObject().setIsAvailableForNewContent(template.getIsAvailableForNewContent());
  }

  /**
   * Shared by create (onBeforeSave) and update (prepareUpdate); fills the derived fields before a
   * save.
   */
  private void prepareResource(ExtensionResource template) {
    template.putPojo("has_user_changes", true);
    // The category id is widened without sign, so an id of -1 would become 4294967295.
    template.setCategoryId(Integer.toUnsignedLong(template.getCategory().getId()));
    // resolvePath can throw a 400 or 409 here, before any label is set.
    template.setPath(resolvePath(template));

    // Label example: custom/page/my_home_page.html gives base name My_home_page and label My home
    // page, while custom/main.css gives Main.css, keeping the extension.
    if (!Truthiness.truthy(template.getLabel())) {
      String extension = FilenameUtils.getExtension(template.getPath());
      String baseName = StringUtils.capitalize(FilenameUtils.getBaseName(template.getPath()));
      if ("css".equals(extension) || "js".equals(extension)) {
        template.setLabel(baseName + "." + extension);
      } else {
        template.setLabel(StringUtils.replace(baseName, "_", " "));
      }
    }

    // A null extension name is stored as an empty string.
    if (template.getExtensionName() == null) {
      template.setExtensionName("");
    }
  }

  /**
   * Queues a snapshot task unless snapshots are switched off, the template has a custom thumbnail,
   * it is not available for new content, or its type is excluded.
   */
  private void registerSnapshot(ExtensionResource template) {
    int portalId = template.getPortalId();

    Map<String, Object> hubshotParams = new HashMap<>();
    // Templates of portal -1 get default_portal_styles=false in their task parameters, and below,
    // their task's portal_id becomes the configured default portal.
    if (portalId == -1) {
      hubshotParams.put("default_portal_styles", false);
    }

    // Bail if snapshot taking is turned off.
    if (!shouldTakeSnapshot.get()) {
      return;
    }

    if (portalId == -1) {
      portalId = defaultPortalId.get();
    }

    TemplateType templateType = template.getTemplateType();

    // Since && binds tighter than ||, a type is excluded when it is unmapped, or when it is
    // non-null with a truthy category id that is not a landing page, email or blog post id; a null
    // type is not excluded.
    boolean excluded = templateType == TemplateType.unmapped
        || Truthiness.truthy(templateType)
        && Truthiness.truthy(templateType.getCategoryId())
        && !snapshotCategoryIds.contains(templateType.getCategoryId());

    if (template.getHasCustomThumbnail() || !template.getIsAvailableForNewContent() || excluded) {
      return;
    }

    // The last part counts two-minute buckets: at 1,200,000 ms, portal 123 and template 45 give
    // the key 123-45-10, and saves within the same bucket give the same key.
    String snapshotKey = String.format("%s-%s-%s", portalId, template.getId(),
        System.currentTimeMillis() / 120000L);

    Map<String, Object> params = ImmutableMap.of(
        "portal_id", portalId,
        "template_id", template.getId(),
        "hubshot_params", hubshotParams);

    try {
      // The task is scheduled five minutes from now on the configured worker queue, with the
      // portal id, template id and hubshot parameters serialized as JSON.
      HttpResponse2 response = taskServiceApiClient.enqueueTextAt(
          workerQueue.get(), snapshotKey, Json.toJson(params),
          System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));

      // Neither an unsuccessful response nor an IOException is rethrown; both are only logged, so
      // these failures do not block the save.
      if (!response.isSuccess()) {
        LOG.warn(
            "Could not register template snapshot (portal_id={}, template_id={} response={}",
            portalId, template.getId(), response);
      }
    } catch (IOException e) {
      LOG.warn("Could not register template snapshot (portal_id={}, template_id={}", portalId,
          template.getId(), e);
    }
  }

  /**
   * Called by onUpdate with the new resource and the old path, to swap the old path for the new
   * one in other templates' source, in contents' template_path, and in three site-settings fields.
   */
  private void updateReferences(ExtensionResource renamed, String currentName) {
    // 0. Update any templates whose source references the old path
    TemplateRepository tempRepo = templatesProvider.get();
    // The source condition is a substring match, so any template whose source contains the old
    // path text is picked up; the renamed template itself is excluded by its new path.
    List<ExtensionResource> dependentTemplates = tempRepo.listFor(renamed.getPortalId(),
        ModelQuery.builder().addCondition(field(name("path"), String.class).notEqual(renamed.getPath()))
            .addCondition(field(name("source"), String.class).contains(currentName)).asQuery());
    for (ExtensionResource dependentTemplate : dependentTemplates) {
      String newSource = dependentTemplate.getSource().replace(currentName, renamed.getPath());
      // Only templates whose source actually changed after the plain-text replace are passed on to
      // the repository.
      if (!newSource.equals(dependentTemplate.getSource())) {
        dependentTemplate.setSource(newSource);
        templatesProvider.get().deleteModel(dependentTemplate);
      }
    }

    // 1. Update any contents that use this path
    GeneralContentRepository contentRepository = contentsProvider.get();
    // Contents match only when template_path equals the old path exactly.
    List<Content> dependentContents = contentRepository.listFor(renamed.getPortalId(),
        ModelQuery.builder()
            .addCondition(field(name("template_path"), String.class).equal(currentName)).asQuery());
    for (Content dependentContent : dependentContents) {
      dependentContent.setTemplatePath(renamed.getPath());
      contentsProvider.get().deleteModel(dependentContent);
    }

    // 2. If this template was custom_404, custom_500 or is customPasswordTemplatePath in
    // site settings update it
    SiteSettingsRepository siteSettingsRepo = siteSettingsProvider.get();
    SiteSettings settings = siteSettingsRepo.getHardByPortalId(renamed.getPortalId());
    // The flag lets the three checks share one repository call, made only if at least one field
    // held the old path.
    boolean saveNeeded = false;
    if (currentName.equals(settings.getCustom_404())) {
      settings.putPojo("custom_404", renamed.getPath());
      saveNeeded = true;
    }
    if (currentName.equals(settings.getCustom_500())) {
      settings.putPojo("custom_500", renamed.getPath());
      saveNeeded = true;
    }
    if (currentName.equals(settings.getCustomPasswordTemplatePath())) {
      settings.putPojo("custom_password_template_path", renamed.getPath());
      saveNeeded = true;
    }

    if (saveNeeded) {
      siteSettingsProvider.get().deleteModel(settings);
    }
  }

  /**
   * Renders the template through the preview service with default options and passes the output to
   * the CDN service, which sets the template's CDN URLs.
   */
  private void uploadPreview(ExtensionResource template) {
    String renderedTemplate =
        previewService.get().previewTemplate(template.getPortalId(), template, new TemplatePreviewOptions.Builder());
    cdnUploadService.setCdnUrls(template, renderedTemplate);
  }

  /**
   * Global-group templates, and paths with exactly one slash, are returned as given after the
   * pattern check. Any other path has each whitespace character replaced by an underscore, e.g.
   * custom/page/home page.html becomes custom/page/home_page.html. That result must not match
   * another non-deleted template's path in the portal, or a 409 is thrown.
   */
  private String resolvePath(ExtensionResource template) {
    if (template.getTemplateType() == TemplateType.global_group) {
      if (Pattern.compile("generated_global_groups\\\\/\\d*\\.html").matcher(template.getPath()).matches()) {
        throw new BadRequestException("Path for global group is not formatted correctly.");
      }
      return template.getPath();
    } else if (countMatches(template.getPath(), "/") == 1) {
      if (Pattern.compile("generated_layouts\\\\/\\d*\\.html").matcher(template.getPath()).matches()) {
        throw new BadRequestException("Path " + template.getPath() + " for layout not formatted correctly.");
      }
      return template.getPath();
    }
    final String localPath = template.getPath().replaceAll("\\s", "_");

    if (templatesProvider.get().findFirst(
        template.getPortalId(),
        ModelQuery.builder().addCondition(field(name("path"), String.class).equal(localPath))
            .addCondition(field(name("id"), Long.class).notEqual(template.getId())).whereNotDeleted().asQuery())
        .isPresent()) {

      throw new HttpException(409, "Another template already exists with the path " + localPath);
    }
    return localPath;
  }

  /**
   * Each hook below casts its models to ExtensionResource, so any other model type fails with a
   * ClassCastException, and forwards to one of the methods above.
   */
  @Override
  public void onPatch(Model entity, VersionedResult dbResource) {
    applyPathTo((ExtensionResource) entity, dbResource);
  }

  @Override
  public void afterSwap(Model entity, Model dbResource) {
    validateRendering((ExtensionResource) entity, (ExtensionResource) dbResource);
  }

  @Override
  public void beforeAssign(Model versioned, Model swapped) {
    markBuffered((ExtensionResource) versioned, (ExtensionResource) swapped);
  }

  @Override
  public void beforeLink(Model versioned, Model versionedBefore) {
    // Snapshot registration and the reference updates after a rename happen through this hook.
    onUpdate((ExtensionResource) versioned, (ExtensionResource) versionedBefore);
  }

  @Override
  public void afterTransition(Model entity, Model dbResource) {
    afterUpdate((ExtensionResource) entity, (ExtensionResource) dbResource);
  }

  @Override
  public void validateTransition(Model entity, Model dbResource) {
    validateUpdate((ExtensionResource) entity, (ExtensionResource) dbResource);
  }

  @Override
  public void beforeCompare(Model versioned, Model versionedBefore) {
    prepareUpdate((ExtensionResource) versioned, (ExtensionResource) versionedBefore);
  }

  @Override
  public void beforeMerge(Model entity) {
    // Forwards to onCreate, which only registers a snapshot.
    onCreate((ExtensionResource) entity);
  }

  @Override
  public void beforeFlush(Model entity) {
    validatePath((ExtensionResource) entity);
  }

  @Override
  public void applyDefaults(Model entity) {
    onBeforeSave((ExtensionResource) entity);
  }

  @Override
  public void afterUpdate(Model entity) {
    // This hook runs the delete check that protects the default custom CSS.
    validateDelete((ExtensionResource) entity);
  }
}
