/*
 * Runs checks and side effects around layout writes as a lifecycle handler: each override at the
 * bottom casts its models to Layout and forwards to one public hook. Validation checks path format
 * and uniqueness, folder/label clashes, blog and flexible-area module rules, custom head markup
 * and email body usage. It also locks nested widgets in place and requires a non-empty preview
 * render. Layouts saved without a path get a random placeholder path during validation, which
 * normalizeLayout later swaps for a generated path built from the id. Cloning smart-content
 * definitions records a server failure on the layout's requiresDeletion flag, which
 * failIfCloneRequiresDeletion reads to abort.
 */
package com.hubspot.content.data.layouts;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.GeneratorException;
import com.hubspot.content.LayoutDefinitionLinker;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.ConflictException2;
import com.hubspot.content.ErrorResponses;
import com.hubspot.content.HttpException;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.TargetedContentApi;
import com.hubspot.content.TargetedContentException;
import com.hubspot.content.data.exceptions.TemplateErrorException;
import com.hubspot.content.data.sitesettings.ActiveGatesService;
import com.hubspot.content.data.templates.PreviewService;
import com.hubspot.content.data.templates.TemplatePreviewOptions;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.data.templates.TemplateValidationOptions;
import com.hubspot.content.data.templates.TemplateValidationService;
import com.hubspot.content.data.widgets.WidgetPresets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;
import com.hubspot.jinjava.interpret.TemplateError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayoutCrudMixin implements LifecycleHandler {
    /**
     * Prefixes of the temporary paths that validateLayout gives to layouts saved without a path;
     * neither contains a slash, so "<prefix>/<uuid>" passes the one-slash path rule.
     */
    private static final String layoutsPlaceholder = "generated_layouts_placeholder";
    private static final String globalGroupsPlaceholder = "generated_global_groups_placeholder";
    private static final Logger LOG = LoggerFactory.getLogger(LayoutCrudMixin.class);

    /**
     * Dependencies are held as Providers and fetched with get() at each use rather than resolved
     * once at construction.
     */
    private final Provider<LayoutRepository> layoutRepository;
    private final Provider<LayoutsService> layoutsService;
    private final Provider<TemplateRepository> templateRepository;
    private final Provider<PreviewService> previewService;
    private final Provider<ActiveGatesService> gatesService;
    private final Provider<WidgetPresets> widgetPresets;
    private final Provider<TemplateValidationService> templateValidationService;
    private final TargetedContentApi definitionClient;
    private final LayoutDefinitionLinker layoutCloneUtil;

    @Inject
    public LayoutCrudMixin(Provider<LayoutsService> layoutsService,
                           Provider<TemplateRepository> templateRepository,
                           Provider<PreviewService> previewService,
                           Provider<ActiveGatesService> gatesService,
                           Provider<LayoutRepository> layoutRepository,
                           Provider<WidgetPresets> widgetPresets,
                           Provider<TemplateValidationService> templateValidationService,
                           TargetedContentApi targetedContentClient,
                           LayoutDefinitionLinker layoutCloneUtil) {
        this.templateRepository = templateRepository;
        this.previewService = previewService;
        this.gatesService = gatesService;
        this.layoutRepository = layoutRepository;
        this.widgetPresets = widgetPresets;
        this.layoutsService = layoutsService;
        this.templateValidationService = templateValidationService;
        this.definitionClient = targetedContentClient;
        this.layoutCloneUtil = layoutCloneUtil;
    }

    public void cloneDefinitions(Layout layout) {
        cloneSectionDefinitions(layout);
    }

    public void publishLayout(Layout layout) {
        pushLayout(layout);
    }

    /**
     * The previous model is ignored: the updated layout is re-pushed on every call, with no
     * comparison against the stored one.
     */
    public void publishLayoutOnChange(Layout updatedModel, Layout model) {
        pushLayout(updatedModel);
    }

    /**
     * Stamps the update time in epoch milliseconds; email layouts also have their custom head
     * blanked here, so they never keep one through this hook.
     */
    public void touchLayout(Layout updatedModel, Layout model) {
        updatedModel.setUpdated(System.currentTimeMillis());
        if (Category.EMAIL.equals(updatedModel.getCategory())) {
            updatedModel.setCustomHead("");
        }
    }

    public void markUserChanges(Layout layout) {
        layout.putPojo("has_user_changes", true);
    }

    /**
     * Derives the template type from the modules in the tree: a blog_post section anywhere wins
     * over blog_listing, and with neither the type is left unchanged.
     */
    public void normalizeLayout(Layout layout) {
        if (containsSectionType(layout.getLayoutData(), "blog_post")) {
            layout.setTemplateTypeId(TemplateType.blog_post.getId());
        } else if (containsSectionType(layout.getLayoutData(), "blog_listing")) {
            layout.setTemplateTypeId(TemplateType.blog_listing.getId());
        }

        String path = layout.getPath();
        // Only a path still holding a placeholder from validateLayout is rewritten. For example, a
        // global group with id 42 becomes generated_global_groups/42.html, and a layout of any
        // other type becomes generated_layouts/42.html.
        if (StringUtils.contains(path, globalGroupsPlaceholder) ||
                StringUtils.contains(path, layoutsPlaceholder)) {
            String rootDir = layout.getTemplateType() == TemplateType.global_group
                    ? "generated_global_groups"
                    : "generated_layouts";
            layout.setPath(String.format("%s/%s.html", rootDir, layout.getId()));
            // The row holds the placeholder until this internal write, which skips the update checks.
            layoutRepository.get().clearModel(layout);
        }
    }

    public void validateLayoutOnSave(Layout layout) {
        validateLayout(layout);
    }

    public void deleteTemplate(Layout layout) {
        // Spaces in the computed template path become underscores before it is matched against the
        // template path column.
        String path = StringUtils.replace(LayoutsService.computeTemplatePath(layout, Optional.empty()), " ", "_");

        Optional<ExtensionResource> template = templateRepository.get().findFirst(layout.getPortalId(), ModelQuery.builder()
                .addCondition(DSL.field(DSL.name("path"), String.class).equal(path))
                .whereNotDeleted()
                .asQuery());

        // With no live template at that path nothing happens; otherwise the found template is
        // handed to the template repository's afterStore.
        if (template.isPresent()) {
            templateRepository.get().afterStore(template.get());
        }
    }

    /**
     * Has the same effect as markUserChanges plus touchLayout's email custom-head reset, but
     * leaves the updated timestamp alone.
     */
    public void markChangedOnUpdate(Layout layout, Layout model) {
        layout.putPojo("has_user_changes", true);
        if (Category.EMAIL.equals(layout.getCategory())) {
            layout.setCustomHead("");
        }
    }


    /**
     * Full validation runs first and may itself assign a placeholder path to a layout sent without
     * one, before the paths are compared below.
     */
    public void validateUpdate(Layout layout, Layout existing) {
        validateLayout(layout);

        // If the path is being changed..
        if (Truthiness.truthy(existing)
                && Truthiness.truthy(existing.getPath())
                && !existing.getPath().equals(layout.getPath())
                && !StringUtils.contains(existing.getPath(), globalGroupsPlaceholder)
                && !StringUtils.contains(existing.getPath(), layoutsPlaceholder)) {
            throw new BadRequestException4(String.format("Paths cannot be changed after a layout is created from %s to %s.", existing.getPath(), layout.getPath()));
        }

        // Only email layouts get the Main Email Body and RSS-usage checks.
        if (layout.getCategory() == Category.EMAIL) {
            validateEmailTemplateUsage(layout);
        }
    }

    /**
     * Reads the flag that cloneSectionDefinitions sets on a server error. The layout is passed to
     * the layout repository's afterStore before the HttpException is thrown.
     */
    public void failIfCloneRequiresDeletion(Layout layout) {
        if (layout.getRequiresDeletion()) {
            layoutRepository.get().afterStore(layout);
            throw new HttpException(String.format("Layout object id=%s portalId=%s failed to clone due to error cloning smart content", layout.getId(), layout.getPortalId()));
        }
    }

    /**
     * For each section carrying a definition_id, it first tries to link the definition to this
     * layout; if linking returns nothing, it tries a restore followed by a relink.
     */
    private void cloneSectionDefinitions(Layout layout) {
        List<Long> linkedDefinitions = Lists.newArrayList();
        boolean definitionDeletionFailed = false;
        for (LayoutSection section : layout.getLayoutData()) {
            if (!section.getParams().containsKey("definition_id")) {
                continue;
            }
            // Accepts any Number type for the stored id and widens it to long.
            long definitionId = ((Number) section.getParams().get("definition_id")).longValue();

            try {
                Optional<Long> linkedDefinitionId = layoutCloneUtil.linkDefinition(layout, definitionId, section);
                if (linkedDefinitionId.isPresent()) {
                    linkedDefinitions.add(linkedDefinitionId.get());
                    continue;
                }
                // The definition has been deleted. Check if we can restore it.
                Optional<Long> restoredDefinitionId = restoreDefinition(layout, definitionId, section);
                if (restoredDefinitionId.isPresent()) {
                    linkedDefinitions.add(restoredDefinitionId.get());
                    continue;
                }
                // The restore also failed; restoreDefinition may already have stripped the
                // section's references, and the loop moves on to the next section.
                definitionDeletionFailed = true;
            } catch (TargetedContentException e) {
                // A server error aborts the clone: the linked definitions are deleted and the layout is marked for deletion
                LOG.warn("Response from TargetedContent API was >= 500 when cloning definition {} portalId {}", definitionId, layout.getPortalId());
                // Only the first linkDefinition call can raise this here, because
                // restoreDefinition catches every Exception itself; definitions linked before the
                // failure are deleted.
                deleteDefinitions(linkedDefinitions, layout.getPortalId());
                layout.setRequiresDeletion(true);
                return;
            }
        }
        // If at least one definition was linked or any restore failed, the layout is passed to
        // deleteModel; a layout with no definition sections skips this step.
        if (linkedDefinitions.size() > 0 || definitionDeletionFailed) {
            layoutRepository.get().deleteModel(layout);
        }
    }

    /**
     * Depth-first search that is true if this section or any cell below it has the given type.
     * Only row entries whose key parses as a number, such as "0" or "1", count as child cells;
     * other keys are skipped.
     */
    private boolean containsSectionType(LayoutSection layoutSection, String typeName) {
        if (typeName.equals(layoutSection.getType())) {
            return true;
        }
        if (Truthiness.truthy(layoutSection.getRows())) {
            for (Map<String, LayoutSection> row : layoutSection.getRows()) {
                for (Map.Entry<String, LayoutSection> entry : row.entrySet()) {
                    if (!NumberUtils.isNumber(entry.getKey())) {
                        continue;
                    }
                    LayoutSection cell = entry.getValue();
                    if (containsSectionType(cell, typeName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Recursively marks child cells as not overrideable: every cell in a global group, otherwise
     * only cells whose type maps to true in the perm-locked presets. The section passed in is not
     * itself changed, and non-numeric row keys are skipped, as in containsSectionType.
     */
    private void applyWidgetLocks(LayoutSection layout, TemplateType templateType) {
        if (Truthiness.truthy(layout.getRows())) {
            for (Map<String, LayoutSection> row : layout.getRows()) {
                for (Map.Entry<String, LayoutSection> entry : row.entrySet()) {
                    if (!NumberUtils.isNumber(entry.getKey())) {
                        continue;
                    }

                    if (templateType == TemplateType.global_group
                            || widgetPresets.get().getPermLockedWidgetTypes().getOrDefault(entry.getValue().getType(), false)) {
                        entry.getValue().getParams().put("overrideable", false);
                    }

                    applyWidgetLocks(entry.getValue(), templateType);
                }
            }
        }
    }

    /**
     * Counts the distinct sections of type email_body among those yielded by the layout data;
     * sections equal by equals collapse into one in the HashSet.
     */
    private long countEmailBodySections(Layout layout) {
        return Sets.newHashSet(layout.getLayoutData()).stream()
                .filter(i -> i.getType().equals("email_body"))
                .count();
    }

    /**
     * Upserts the generated template at the computed path, passing the fixed flags false and true
     * through to upsertTemplate.
     */
    private void pushLayout(Layout original) {
        String templatePath = LayoutsService.computeTemplatePath(original, Optional.empty());
        layoutsService.get().upsertTemplate(original, templatePath, false, true);
    }

    /**
     * Removes both the definition id and its smart objects from the section, so the layout no
     * longer points at the definition.
     */
    private void removeDefinitionReference(LayoutSection layoutSection, long definitionId, Layout layout) {
        LOG.warn("Error when attempting to restore definition {}. Removing from LayoutSection {} portalId {}", definitionId, layoutSection.getLabel(), layout.getPortalId());
        layoutSection.getParams().remove("definition_id");
        layoutSection.getParams().remove("smart_objects");
    }

    /**
     * Deletes each definition in turn, blocking on each call. Any failure, an error status or an
     * exception, is only logged, so the caller still goes on to flag the layout for deletion.
     */
    private void deleteDefinitions(List<Long> definitionIds, int portalId) {
        for (Long definitionId : definitionIds) {
            // try-with-resources closes each response, failed ones included, before the next
            // delete is sent.
            try (HttpResponse2 response = definitionClient.deleteDefinition(portalId, definitionId)) {
                if (!response.isSuccess()) {
                    LOG.error("Request from endpoint DELETE /targeted/v1/definitions did not generate a valid response [portalId {}, status {}]", portalId, response.getStatusCode());
                }
            } catch (Exception e) {
                LOG.error("Request from endpoint DELETE /targeted/v1/definitions did not generate a valid response [portalId {}]", portalId, e);
            }
        }
    }

    /**
     * Renders the generated layout source as a template with buffering on; validateLayout treats
     * an empty result as invalid layout data.
     */
    private String renderPreview(Layout layout) {
        String previewSource = LayoutsService.getGeneratedSource(layout);
        ExtensionResource template = new ExtensionResource(previewSource, "");
        template.setPortalId(layout.getPortalId());
        template.setTemplateType(layout.getTemplateType());
        return previewService.get().previewTemplate(layout.getPortalId(), template, new TemplatePreviewOptions.Builder()
                        .setBuffer(true)
                        .buildCopy());
    }

    /**
     * Returns the relinked id only when the restore call reports no error and linking then
     * succeeds. On an error status or any exception, the section's references are stripped; if
     * linking after a successful restore returns empty, they are kept. Every other outcome yields
     * empty, which the caller counts as a failure.
     */
    private Optional<Long> restoreDefinition(Layout layout, long definitionId, LayoutSection layoutSection) {
        try {
            if (definitionClient.restoreDefinition(layout.getPortalId(), definitionId).isError()) {
                LOG.warn("Definition not found when attempting to restore Targeted Content definition {} portalId {}", definitionId, layout.getPortalId());
                removeDefinitionReference(layoutSection, definitionId, layout);
            } else {
                Optional<Long> restoredDefinitionId = layoutCloneUtil.linkDefinition(layout, definitionId, layoutSection);
                if (restoredDefinitionId.isPresent()) {
                    return restoredDefinitionId;
                }
            }
        } catch (Exception e) {
            removeDefinitionReference(layoutSection, definitionId, layout);
        }

        return Optional.empty();
    }

    /**
     * Validates only the custom head markup, treated as head HTML. On template errors, each
     * error's message is gathered into an "errors" token on a bad-request response of type
     * INVALID_CUSTOM_HEAD.
     */
    private void validateCustomHead(Layout layout) {
        ExtensionResource customHead = new ExtensionResource();
        customHead.setSource(layout.getCustomHead());
        customHead.setIsAvailableForNewContent(false);
        customHead.setTemplateType(layout.getTemplateType());

        TemplateValidationOptions options = new TemplateValidationOptions.Builder().setBuffer(true)
                .setTemplatePreview(true)
                .setHeadHtml(true)
                .buildCopy();

        try {
            templateValidationService.get().validateTemplate(layout.getPortalId(), customHead, options);
        } catch (TemplateErrorException e) {
            List<String> errorsMessages = e.getErrors().stream()
                    .map(TemplateError::getMessage)
                    .collect(Collectors.toList());

            throw ErrorResponses.tokenErrorBuilder()
                    .asBadRequest()
                    .withMessage("There is invalid markup in your custom head")
                    .withErrorType("INVALID_CUSTOM_HEAD")
                    .withTokens("errors", errorsMessages)
                    .build();
        }
    }

    private void validateEmailTemplateUsage(Layout layout) {
        // Missing layout data skips every email check.
        if (layout.getLayoutData() == null) {
            return;
        }

        long emailBodies = countEmailBodySections(layout);

        // More than one Main Email Body is always rejected, and exactly one ends the check.
        Preconditions2.checkArgument(emailBodies <= 1, "A template can only have one Main Email Body. Please use Rich Text Module instead");

        if (emailBodies == 1) {
            return;
        }

        // With no email body, the content using this layout is loaded and filtered to email items
        // in RSS-to-email state, and any match blocks the save. For example, two such emails named
        // A and B give "some" and the list "A, B".
        PagedResult4<Content> rssEmailsUsingLayout = layoutsService.get().findLayoutContent(layout);

        List<Content> validRssEmails = rssEmailsUsingLayout.stream()
                .filter(content -> content.getCategory().equals(Category.EMAIL) && content.getCurrentState().isRssToEmail())
                .collect(Collectors.toList());

        if (!validRssEmails.isEmpty()) {
            String contentNamesString = Joiner.on(", ").join(validRssEmails.stream().map(Content::getName).collect(Collectors.toList()));
            String howManyEmails = validRssEmails.size() == 1 ? "one" : "some";
            throw new BadRequestException4(String.format("This template is used in %s of your Blog/RSS emails: <br>%s</br>You can't publish this template unless it includes a Main Email Body, as no Blog/RSS entries will be included if it's not present", howManyEmails, contentNamesString));
        }
    }

    private void validateLayout(Layout layout) {
        // An empty path passes; otherwise it needs exactly one slash, so 'folder/name' passes
        // while 'name' and 'a/b/c' fail.
        Preconditions2.checkArgument(!Truthiness.truthy(layout.getPath()) || StringUtils.countMatches(layout.getPath(), "/") == 1, "The given path %s is poorly formatted. It must have exactly one '/' character.", layout.getPath());

        if (!Truthiness.truthy(layout.getPath())) {
            // A global group without a path must have a label unique among the portal's other live
            // layouts, and then gets a random placeholder path.
            if (layout.getTemplateType() == TemplateType.global_group) {
                Preconditions2.checkArgument(layoutRepository.get().listFor(layout.getPortalId(), ModelQuery.builder()
                        .addCondition(DSL.field(DSL.name("label"), String.class).equal(layout.getLabel()))
                        .addCondition(DSL.field(DSL.name("id"), Long.class).notEqual(layout.getId()))
                        .whereNotDeleted()
                        .asQuery()).isEmpty(), "There is already a global group at %s", layout.getLabel());

                layout.setPath(globalGroupsPlaceholder + "/" + UUID.randomUUID().toString());
            } else {
                // Other types without a path must already have an id and a folder or label; they
                // also get a random placeholder path, which normalizeLayout later replaces.
                Preconditions2.checkArgument(Truthiness.truthy(layout.getId()), "You must include a path when updating existing layouts");
                Preconditions2.checkArgument(Truthiness.truthy(layout.getFolder()) || Truthiness.truthy(layout.getLabel()), "You must specify either a unique path or a unique folder+label combination when creating a layout");
                layout.setPath(layoutsPlaceholder + "/" + UUID.randomUUID().toString());
            }
        } else {
            // An explicit path must be unique among other live layouts, except a path starting
            // with generated_layout. That prefix covers generated_layouts/ and the layouts
            // placeholder, but not global group paths.
            if (!StringUtils.startsWith(layout.getPath(), "generated_layout") && !layoutRepository.get().listFor(layout.getPortalId(), ModelQuery.builder()
                    .addCondition(DSL.field(DSL.name("path"), String.class).equal(layout.getPath()))
                    .addCondition(DSL.field(DSL.name("id"), Long.class).notEqual(layout.getId()))
                    .whereNotDeleted()
                    .asQuery()).isEmpty()) {
                throw new ConflictException2(String.format("You already have a Template Layout with that name in that folder (<b>%s</b>) Please change either the <b>Template Layout</b> or <b>Folder</b>.", layout.getPath()));
            }
        }

        // Apart from the path, a layout with the same label in the same folder, compared ignoring
        // case, is a conflict; for example, 'Emails/Promo' clashes with 'emails/Promo'.
        for (Layout existingLayout : layoutRepository.get().listFor(layout.getPortalId(), ModelQuery.builder()
                .addCondition(DSL.field(DSL.name("label"), String.class).equal(layout.getLabel()))
                .addCondition(DSL.field(DSL.name("id"), Long.class).notEqual(layout.getId()))
                .whereNotDeleted()
                .asQuery())) {
            if (existingLayout.getFolder().equalsIgnoreCase(layout.getFolder())) {
                throw new ConflictException2(String.format("There is already a layout at '%s/%s'. Please specify a different name or folder", layout.getFolder(), layout.getLabel()));
            }
        }

        Preconditions2.checkArgument(!StringUtils.contains(layout.getFolder(), " "), "Folders cannot contain spaces");
        // blog_post and blog_listing sections cannot appear together anywhere in the section tree.
        Preconditions2.checkArgument(!(containsSectionType(layout.getLayoutData(), "blog_post") && containsSectionType(layout.getLayoutData(), "blog_listing")), "You cannot include both a Blog Post and a Blog Listing module in the same layout");

        if (Truthiness.truthy(layout.getCustomHead())) {
            validateCustomHead(layout);
        }

        // The template type's key name, when non-empty, must appear somewhere in the tree as a
        // section type.
        validateRequiredModules(layout, layout.getTemplateType().getKeyName());
        // Locks are written into the layout data in place, so the saved layout carries them; this
        // happens before the preview render.
        applyWidgetLocks(layout.getLayoutData(), layout.getTemplateType());

        // A GeneratorException from rendering becomes a bad request with the same message.
        try {
            Preconditions2.checkArgument(Truthiness.truthy(renderPreview(layout)), "Layout data does not seem to be valid");
        } catch (GeneratorException e) {
            throw new BadRequestException4(e.getMessage());
        }
    }

    private void validateRequiredModules(Layout layout, String moduleName) {
        List<String> missingModules = new ArrayList<>();
        // missingModules only ever holds moduleName, so the message names that one module.
        if (Truthiness.truthy(moduleName)) {
            missingModules.add(moduleName);
            Preconditions2.checkArgument(containsSectionType(layout.getLayoutData(), moduleName), "Required module %s cannot be deleted", Joiner.on(", ").join(missingModules));
        }

        // Flexible areas are looked for only among the sections iterated from the layout data;
        // unlike containsSectionType, there is no recursion into rows.
        List<LayoutSection> sections = Lists.newArrayList((layout.getLayoutData()));

        List<LayoutSection> flexAreaModules = sections.stream()
                .filter(section -> "flex_area".equals(section.getType()))
                .collect(Collectors.toList());
        List<LayoutSection> emailFlexAreaModules = sections.stream()
                .filter(section -> "email_flex_area".equals(section.getType()))
                .collect(Collectors.toList());

        // Rules by category: landing and site pages need the cos_flex_areas gate and no
        // email_flex_area, emails need cos_email_flex_areas and no flex_area, and any other
        // category is rejected.
        if (!flexAreaModules.isEmpty() || !emailFlexAreaModules.isEmpty()) {
            if (layout.getCategory() == Category.LANDING_PAGE || layout.getCategory() == Category.SITE_PAGE) {
                boolean usesFlexibleAreas = gatesService.get().getActiveGatesForPortal(layout.getPortalId()).getOrDefault("cos_flex_areas", false);
                Preconditions2.checkArgument(usesFlexibleAreas, "You are not ungated for flexible areas in pages");
                Preconditions2.checkArgument(emailFlexAreaModules.isEmpty(), "You cannot include an email_flex_area in a page");
            } else if (layout.getCategory() == Category.EMAIL) {
                boolean usesFlexibleAreas = gatesService.get().getActiveGatesForPortal(layout.getPortalId()).getOrDefault("cos_email_flex_areas", false);
                Preconditions2.checkArgument(usesFlexibleAreas, "You are not ungated for flexible areas in an email");

                Preconditions2.checkArgument(flexAreaModules.isEmpty(), "You cannot include a flex_area in an email");
            } else {
                throw new BadRequestException4("You cannot include a flexible area in a blog post");
            }

            // There must be exactly one flexible area in total, and it must be named main; for
            // example, two flex_area sections on a gated page fail here.
            Preconditions2.checkArgument(flexAreaModules.size() + emailFlexAreaModules.size() == 1, "Only one flexible area is allowed per template");

            if (!flexAreaModules.isEmpty()) {
                Preconditions2.checkArgument(flexAreaModules.get(0).getName().equals("main"), "Flexible area can only have the name 'main'.");
            } else {
                Preconditions2.checkArgument(emailFlexAreaModules.get(0).getName().equals("main"), "Flexible area can only have the name 'main'.");
            }
        }
    }

    /**
     * Each override casts its arguments to Layout and delegates to one hook; a model that is not a
     * Layout raises ClassCastException.
     */
    @Override
    public void beforeCompare(Model model, Model persisted) {
        touchLayout((Layout) model, (Layout) persisted);
    }

    /**
     * afterSnapshot reads the requiresDeletion flag that definition cloning in beforeSnapshot may
     * have set.
     */
    @Override
    public void afterSnapshot(Model model) {
        failIfCloneRequiresDeletion((Layout) model);
    }

    @Override
    public void beforeSnapshot(Model model) {
        cloneDefinitions((Layout) model);
    }

    @Override
    public void afterTransition(Model model, Model persisted) {
        publishLayoutOnChange((Layout) model, (Layout) persisted);
    }

    @Override
    public void validateTransition(Model model, Model persisted) {
        validateUpdate((Layout) model, (Layout) persisted);
    }

    @Override
    public void beforeReplace(Model model, Model persisted) {
        markChangedOnUpdate((Layout) model, (Layout) persisted);
    }

    @Override
    public void beforeMerge(Model model) {
        publishLayout((Layout) model);
    }

    /**
     * normalizeLayout replaces a placeholder path that validateLayout, reached through beforeFlush
     * or validateTransition, may have assigned.
     */
    @Override
    public void afterWrite(Model model) {
        normalizeLayout((Layout) model);
    }

    @Override
    public void beforeFlush(Model model) {
        validateLayoutOnSave((Layout) model);
    }

    @Override
    public void afterFlush(Model model) {
        markUserChanges((Layout) model);
    }

    /**
     * Looks up the live template at the layout's computed path and hands it to the template
     * repository.
     */
    @Override
    public void afterCreate(Model model) {
        deleteTemplate((Layout) model);
    }

}
