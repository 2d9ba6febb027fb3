/*
 * Serves template lookups, searches, clones and legacy folder listings for a portal by combining
 * the portal's own template rows with the shared rows queried under portal id -1. Lookups by path
 * try the portal's live row first, then a deleted row, then a copy of the shared row at that path.
 * Searches run the same category and type filters against both sets, and a shared row is dropped
 * when its path is already present. Listings get user metadata and install counts through
 * attachUserMetaAndUsage, and the legacy listings then group files into maps keyed by folder path.
 */
package com.hubspot.content.data.templates;

import static com.hubspot.content.java.utils.Truthiness.truthy;
import static com.hubspot.content.model.Category.EMAIL;
import static com.hubspot.content.model.Category.UNMAPPED;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.FilterMode;
import com.hubspot.content.GuavaCollectors;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ModelQuery.ModelQueryBuilder;
import com.hubspot.content.TableNotFoundException2;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.templatesusermeta.TemplateUserMetaRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.ExtensionResourceUserMeta;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.AssociatedContent;
import com.hubspot.content.model.requests.TemplatesRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the service layer entrypoint for operations regarding templates and fetching template data
 */
public class TemplatesService {

    private static final Logger LOG = LoggerFactory.getLogger(TemplatesService.class);
    /**
     * Extension name given to the default custom stylesheet that getOrCreateDefaultCustomStyle
     * creates.
     */
    private static final String DEFAULT_EXTENSION_NAME = "hubspot_default";

    private final TemplateRepository templateRepository;
    private final GeneralContentRepository contentRepository;
    /**
     * Read only in getDefaultTemplates, to decide per portal whether two email confirmation
     * template types may be offered.
     */
    private final GateCheckerProxy gatesClient;
    /**
     * Read only by attachUserMetaAndUsage, which looks up the favorite, hidden and thumbnail rows
     * for each template path.
     */
    private final TemplateUserMetaRepository templateUserMetaRepository;

    @Inject
    public TemplatesService(
        TemplateRepository templateRepository,
        GeneralContentRepository contentRepository,
        GateCheckerProxy gatesClient,
        TemplateUserMetaRepository templateUserMetaRepository
    ) {
        this.templateRepository = templateRepository;
        this.contentRepository = contentRepository;
        this.gatesClient = gatesClient;
        this.templateUserMetaRepository = templateUserMetaRepository;
    }

    /**
     * Passes true as the last queryByPath argument, unlike getTemplateOrThrow, and applies no
     * default fallback and no user meta.
     */
    public ExtensionResource getTemplateForPortal(int portalId, String path) {
        return this.templateRepository.queryByPath(portalId, path, true);
    }

    public ExtensionResource getTemplateOrThrow(int portalId, String path) {
        // The portal's own row comes first. Only when it is missing is the shared row at the same
        // path used, and the request fails as not found when neither exists.
        ExtensionResource template = this.templateRepository.queryByPath(portalId, path, false);
        if (!truthy(template)) {
            template = Preconditions2.getOptionalOrNotFoundFormatted(this.findDefaultTemplateByPath(path), "No template exists with the path %s", path);
        }
        // The single template is wrapped in a list so the batch helper can be reused. That helper
        // fills in the template in place and returns the same list, so element 0 is the template
        // passed in.
        return attachUserMetaAndUsage(ImmutableList.of(template), portalId).get(0);
    }

    public List<ExtensionResource> searchTemplates(TemplatesRequest templatesRequest) {
        int portalId = templatesRequest.getPortalId();

        // Two builders are kept because portal and shared rows get different extra conditions. The
        // category and type filters below are added to both so the two result sets match on them.
        ModelQueryBuilder templateQueryBuilder = ModelQuery.builder();
        ModelQueryBuilder defaultTemplateQueryBuilder = ModelQuery.builder();
        if (templatesRequest.getCategoryId().isPresent()) {
            int categoryId = templatesRequest.getCategoryId().get();
            templateQueryBuilder.addCondition(field(name("category_id"), Integer.class).equal(categoryId));
            defaultTemplateQueryBuilder.addCondition(field(name("category_id"), Integer.class).equal(categoryId));
        }
        if (templatesRequest.getTemplateTypeId().isPresent()) {
            int templateTypeId = templatesRequest.getTemplateTypeId().get();
            templateQueryBuilder.addCondition(field(name("template_type"), Integer.class).equal(templateTypeId));
            defaultTemplateQueryBuilder.addCondition(field(name("template_type"), Integer.class).equal(templateTypeId));
        }
        // Applies only to the portal query. getDefaultTemplates adds its own availability
        // condition to the shared query, typed as Boolean.
        templateQueryBuilder.addCondition(field(name("is_available_for_new_content"), Integer.class).equal(1));

        // An absent allowDeleted counts as false, so deleted portal rows are left out unless the
        // request asks for them.
        if (!templatesRequest.getAllowDeleted().orElse(false)) {
            templateQueryBuilder.whereNotDeleted();
        }

        // Only portal rows pass through getFilteredTemplates. That drops non-template files and
        // global groups and rewrites labels, and shared rows added below skip it.
        List<ExtensionResource> portalTemplates = getFilteredTemplates(portalId, templateQueryBuilder.asQuery());

        // This set is handed to getDefaultTemplates, which reads it to skip shared rows at paths
        // the portal already has and adds each accepted path to it. For example, a portal row at
        // custom/pages/home.html hides a shared row at that same path.
        Set<String> seenPaths = portalTemplates.stream()
            .map(ExtensionResource::getPath)
            .collect(Collectors.toSet());

        if (templatesRequest.getIncludeDefaultTemplates().orElse(false)) {
            List<ExtensionResource> defaultTemplates = getDefaultTemplates(portalId, seenPaths, defaultTemplateQueryBuilder);
            portalTemplates.addAll(defaultTemplates);
        }

        // Without this flag the user meta, install count and last-used fields stay as the
        // repository loaded them.
        if (templatesRequest.getIncludeUserMeta().orElse(false)) {
            return attachUserMetaAndUsage(portalTemplates, portalId);
        }

        return portalTemplates;
    }

    public ExtensionResource cloneTemplate(int portalId, long fromFileId, TemplateCloneRequest cloneRequest){
        // The source id is looked up in the portal first, then among the shared rows under -1, so
        // both portal and shared templates can be cloned.
        Optional<ExtensionResource> templateOptional = this.templateRepository.findById(portalId, Long.valueOf(fromFileId));
        if (!templateOptional.isPresent()) {
            templateOptional = this.templateRepository.findById(-1, Long.valueOf(fromFileId));
        }
        // The not-found message shows the clone's target path from the request, not the source id.
        ExtensionResource menuTemplate = Preconditions2.getOptionalOrNotFoundFormatted(templateOptional, "No template exists with the path %s", cloneRequest.getPath());

        // The loaded source object is changed in place into the new template. It gets the target
        // path, is hidden from new-content pickers, is kept in the template editor, and is owned
        // by the requesting portal.
        menuTemplate.setPath(cloneRequest.getPath());
        menuTemplate.setIsAvailableForNewContent(false);
        menuTemplate.setAlwaysInTemplateEditor(true);
        menuTemplate.setPortalId(portalId);
        // The clone is marked editable even when the source was a shared read-only row, which
        // appendGlobalTemplates flags through this same key.
        menuTemplate.putPojo("is_read_only", false);

        // A missing category id is filled from the category enum's id, widened to a long. For
        // example, a category whose id is 5 is stored as 5L.
        if (menuTemplate.getCategoryId() == null) {
            menuTemplate.setCategoryId(Integer.toUnsignedLong(menuTemplate.getCategory().getId()));
        }

        // The source's label is kept unless the request carries a truthy label.
        if (truthy(cloneRequest.getLabel())) {
            menuTemplate.setLabel(cloneRequest.getLabel());
        }

        // The source's id is cleared and kept instead as clonedFrom, so the object handed to the
        // repository carries no id of its own.
        menuTemplate.setId(null);
        menuTemplate.setClonedFrom(fromFileId);

        return this.templateRepository.onTransitionStart(menuTemplate);
    }

    /**
     * Resolves a path in three steps. It reads the live row, either refreshed from the master
     * buffer or queried normally. If that is missing it restores a deleted row at the path, and if
     * that is also missing it copies the shared default, which throws not found when no shared row
     * exists.
     */
    public ExtensionResource findTemplate(Integer portalId, String path, boolean requestFromMaster) {
        ExtensionResource foundTemplate;
        if (requestFromMaster) {
            foundTemplate = this.templateRepository.refreshFromMasterBuffer(portalId, path);
        } else {
            foundTemplate = this.templateRepository.queryByPath(portalId, path, false);
        }
        if (!truthy(foundTemplate)) {
            // Reached only when no live row exists. It yields null when the portal has no deleted
            // row at this path either.
            foundTemplate = restoreDeletedTemplate(portalId, path);
        }
        if (!truthy(foundTemplate)) {
            // Copying is the last resort and saves a new portal row as a side effect.
            foundTemplate = copyDefaultTemplate(portalId, path);
        }
        return foundTemplate;
    }

    @Deprecated
    public LegacyListResourcesResponse getLegacyListResources(int portalId, boolean isDetailed) {
        // Result Mapping which is used to construct the final response object
        Map<String, LegacyListResourceDto> resultMapping = new HashMap();

        // This call will return all the templates for a particular portal
        List<String> keys = ImmutableList.of(
            "id",
            "portal_id",
            "template_type",
            "category_id",
            "path",
            "source",
            "is_available_for_new_content"
        );
        // The column list limits only the portal query. getTemplatesForPortal may also create the
        // default custom stylesheet, swap in buffered versions, and append shared rows loaded
        // through findAll.
        List<ExtensionResource> portalTemplates = getTemplatesForPortal(portalId, keys);
        for (ExtensionResource portalTemplate : portalTemplates) {
            // If the resource is from layout, skip it
            if (portalTemplate.getIsFromLayout()) {
                continue;
            }

            LegacyListResourceTemplateDto fileDto = new LegacyListResourceTemplateDto(
                portalTemplate,
                isDetailed
            );
            // The file name starts after the last slash. For example, custom/pages/home.html gives
            // index 12, so the folder is custom/pages.
            int indexOfFileName = portalTemplate.getPath().lastIndexOf("/");

            // A path with no slash has no folder to group under, so it is logged and left out of
            // the response.
            if (indexOfFileName == -1) {
                LOG.error("Invalid path for {} {} from {}", portalTemplate.getPath(), portalTemplate.getId(), portalTemplate.getPortalId());
                continue;
            }
            // Folder path without the trailing "/"
            String folderPath = portalTemplate.getPath().substring(0, indexOfFileName);
            // If the folder haven't been added to the result mapping
            // then add the folder to the result mapping
            resultMapping.putIfAbsent(folderPath, new LegacyListResourceDto(folderPath));
            // putIfAbsent makes sure there is exactly one folder entry per folder path, so every
            // file in the same folder is added to that entry's list.
            resultMapping.get(folderPath)
                .getFiles()
                .add(fileDto);
        }

        return new LegacyListResourcesResponse(resultMapping);
    }

    @Deprecated
    public boolean isCustomizedFromDefault(int portalId, String path) {
        // The portal's copy is read through the master buffer, and the other row through
        // findByPathOnly, which also takes the portal id.
        ExtensionResource portalTemplate = this.templateRepository.refreshFromMasterBuffer(portalId, path);
        ExtensionResource defaultTemplate = this.templateRepository.findByPathOnly(path, portalId);
        if (!truthy(portalTemplate) || !truthy(defaultTemplate)) {
            return false;
        }
        // A row from findByPathOnly that belongs to another portal counts as not customized.
        if (defaultTemplate.getPortalId() != portalId) {
            return false;
        }

        String portalTemplateSource = truthy(portalTemplate) ? portalTemplate.getSource() : "";
        String defaultTemplateSource = truthy(defaultTemplate) ? defaultTemplate.getSource() : "";

        // True only when both rows exist, the second belongs to this portal, and their sources
        // differ as strings.
        return !portalTemplateSource.equals(defaultTemplateSource);
    }

    public List<AssociatedContent> getAssociatedContent(int portalId, long fileId) {
        // The file id must match a non-deleted template in this portal, or TableNotFoundException2
        // is thrown.
        ExtensionResource template = this.templateRepository.findFirst(
            portalId,
            ModelQuery.builder()
                .addCondition(field(name("id"), Long.class).eq(fileId))
                .whereNotDeleted()
                .asQuery()
        ).orElseThrow(TableNotFoundException2::new);

        // Content is linked to templates by path, so this lists the portal's non-deleted content
        // whose template_path equals the template's path, each wrapped as an AssociatedContent.
        return this.contentRepository.listFor(
            portalId,
            ModelQuery.builder()
                .addCondition(field(name("template_path"), String.class).eq(template.getPath()))
                .whereNotDeleted()
                .asQuery()
        )
        .stream()
        .map(AssociatedContent::new)
        .collect(GuavaCollectors.toImmutableList());
    }

    public List<Map<String, Object>> getStylesheets(int portalId) {
        // Any non-deleted portal row whose path ends in .css counts as a stylesheet, and only the
        // four listed columns are fetched.
        ModelQuery stylesheetQuery = ModelQuery.builder()
            .addCondition(field(name("path"), String.class).endsWith(".css"))
            .whereNotDeleted()
            .addColumns(ImmutableList.of(
                "path",
                "id",
                "label",
                "portal_id"
            ))
            .asQuery();
        return this.templateRepository.listFor(portalId, stylesheetQuery)
            .stream()
            .map(this::toStylesheetEntry)
            .collect(GuavaCollectors.toImmutableList());
    }

    @Deprecated
    public List<Map<String, Object>> getFolderPathDataForTemplates(int portalId) {
        // Lists non-layout files for the legacy tree. Files in two system folders under the
        // default folder are left out; those folders are matched without regard to case against
        // the folder part of the display path.
        List<HydratedTemplateDto> hydratedTemplates = getHydratedTemplates(portalId);
        Map<String, Map<String, Object>> templateToFolderMap = new HashMap();
        hydratedTemplates
            .stream()
            .filter(v -> !v.getIsFromLayout())
            .filter(v -> !FilenameUtils.getPathNoEndSeparator(v.getDisplayPath()).equalsIgnoreCase("HubSpot Default/system/responsive"))
            .filter(v -> !FilenameUtils.getPathNoEndSeparator(v.getDisplayPath()).equalsIgnoreCase("HubSpot Default/system/examples"))
            .forEach(v -> {
                addToFolderTree(templateToFolderMap, v);
            });

        // Only the outer list is immutable. Each folder map and its files map stay the HashMaps
        // that addFile built.
        return ImmutableList.copyOf(templateToFolderMap.values());
    }

    @Deprecated
    public List<Map<String, Object>> getFolderPathDataForLayouts(int portalId) {
        // Keeps files that come from layouts, except global groups, which
        // getFolderPathDataForGlobalGroups lists instead.
        List<HydratedTemplateDto> hydratedTemplates = getHydratedTemplates(portalId);
        Map<String, Map<String, Object>> layoutToFolderMap = new HashMap();
        hydratedTemplates
            .stream()
            .filter(ExtensionResource::getIsFromLayout)
            .filter(v -> v.getTemplateType() != TemplateType.global_group)
            .forEach(v -> {
                addToFolderTree(layoutToFolderMap, v);
            });

        return ImmutableList.copyOf(layoutToFolderMap.values());
    }

    @Deprecated
    public List<Map<String, Object>> getFolderPathDataForGlobalGroups(int portalId) {
        // Keeps only layout-derived global groups, the files that the layout listing leaves out.
        List<HydratedTemplateDto> hydratedTemplates = getHydratedTemplates(portalId);
        Map<String, Map<String, Object>> groupsToFolderMap = new HashMap();
        hydratedTemplates
            .stream()
            .filter(ExtensionResource::getIsFromLayout)
            .filter(v -> v.getTemplateType() == TemplateType.global_group)
            .forEach(v -> {
                addToFolderTree(groupsToFolderMap, v);
            });

        return ImmutableList.copyOf(groupsToFolderMap.values());
    }

    public ExtensionResource getOrCreateDefaultCustomStyle(int portalId) {
        // The stylesheet lives at a fixed path. If a row is found there it is returned unchanged,
        // and only a missing row leads to creating one.
        ExtensionResource existingCustomStyle = this.templateRepository.findByPathOnly("custom/styles/default/hs_default_custom_style.css", portalId);
        if (!truthy(existingCustomStyle)) {
            // The new stylesheet is unmapped, not offered for new content, and can be neither
            // deleted nor renamed. It is saved through onTransitionStart, and whatever that
            // returns is given back.
            ExtensionResource defaultCustomStyle = new ExtensionResource();
            defaultCustomStyle.setPortalId(portalId);
            defaultCustomStyle.setPath("custom/styles/default/hs_default_custom_style.css");
            defaultCustomStyle.setSource(DEFAULT_CUSTOM_STYLE_SOURCE);
            defaultCustomStyle.setExtensionName(DEFAULT_EXTENSION_NAME);
            defaultCustomStyle.setLabel(DEFAULT_CUSTOM_STYLE_LABEL);
            defaultCustomStyle.setTemplateType(TemplateType.unmapped);
            defaultCustomStyle.setIsAvailableForNewContent(false);
            defaultCustomStyle.setCreatedByCodeEditor(true);
            defaultCustomStyle.setIsDeletable(false);
            defaultCustomStyle.setIsRenameable(false);
            return this.templateRepository.onTransitionStart(defaultCustomStyle);
        }
        return existingCustomStyle;
    }

    @Deprecated
    public DesignManagerListDto getDesignManagerList(int portalId, int limit, int offset) {
        List<HydratedTemplateDto> templatesAndLayouts = getHydratedTemplates(portalId);

        // The end index is clamped to the list size. For example, with 10 templates, offset 8 and
        // limit 5, toIndex is 10 and two items are returned. The offset must be between 0 and the
        // list size, or subList throws.
        int toIndex = offset + limit > templatesAndLayouts.size() ? templatesAndLayouts.size() : offset + limit;
        List<HydratedTemplateDto> subList = templatesAndLayouts.subList(offset, toIndex);

        // The second argument is the size of this page, not the total number of templates.
        return new DesignManagerListDto(subList, subList.size(), offset, limit);
    }

    /**
     * Attaches user meta info to the portal and global templates, then transforms each ExtensionResource to a HydratedTemplateDto
     */
    @Deprecated
    private List<HydratedTemplateDto> getHydratedTemplates(int portalId) {
        // Shared rows under -1 in the UNMAPPED category are loaded here, in addition to the portal
        // listing, which already appends shared rows from findAll.
        ModelQuery unmappedTemplatesQuery = ModelQuery.builder()
            .addCondition(field(name("category_id"), Integer.class).equal(UNMAPPED.getId()))
            .whereNotDeleted()
            .asQuery();
        List<ExtensionResource> globalTemplatesAndLayouts = this.templateRepository.listFor(-1, unmappedTemplatesQuery);

        List<ExtensionResource> portalTemplates = getTemplatesForPortal(portalId, Collections.emptyList());

        // Portal rows come first and shared rows follow. The list itself is immutable, but its
        // elements are changed below.
        List<ExtensionResource> templatesWithUserMetas = ImmutableList.copyOf(Iterables.concat(portalTemplates, globalTemplatesAndLayouts));
        // Populate user metadata (favorites, hidden) and usage data (last used, install count)
        templatesWithUserMetas = attachUserMetaAndUsage(templatesWithUserMetas, portalId);

        Map<Long, String> fileIdToPathMap = new HashMap<>();
        List<ExtensionResource> processedTemplatesAndLayouts = new ArrayList();
        for (ExtensionResource file : templatesWithUserMetas) {
            // Every file first gets its short name as its label. Non-layout files are then
            // relabeled with the last path segment, so custom/pages/home.html becomes home.html,
            // while layout files keep the short name.
            file.setLabel(TemplateRepository.getShortName(file));
            // Display paths are keyed by id, so when two files share an id, the one that comes
            // later sets the display path for both.
            fileIdToPathMap.put(file.getId(), TemplateRepository.getDisplayPath(file));
            if (!file.getIsFromLayout()) {
                List<String> splitPaths = Splitter.on("/").splitToList(file.getPath());
               file.setLabel(splitPaths.get(splitPaths.size()-1));
            }
            processedTemplatesAndLayouts.add(file);
        }

        List<HydratedTemplateDto> hydratedTemplatesAndLayouts = processedTemplatesAndLayouts
            .stream()
            .map(file -> {
                HydratedTemplateDto template = new HydratedTemplateDto(file);
                template.setDisplayPath(fileIdToPathMap.getOrDefault(file.getId(), ""));
                return template;
            })
            .collect(GuavaCollectors.toImmutableList());

        return hydratedTemplatesAndLayouts;
    }

    @VisibleForTesting
    protected List<ExtensionResource> attachUserMetaAndUsage(List<ExtensionResource> templatesAndLayouts, int portalId) {
        // A null or empty list is returned as it is, without any repository calls.
        if(!truthy(templatesAndLayouts)) {
            return templatesAndLayouts;
        }
        // At most the first 1500 paths, in list order, are sent to the two lookups. With 2000
        // templates, those past the 1500th get the default blank meta and zero usage unless their
        // path matches one of the first 1500.
        Set<String> paths = templatesAndLayouts.stream()
            .limit(1500)
            .map(ExtensionResource::getPath)
            .collect(GuavaCollectors.toImmutableSet());

        List<ExtensionResourceUserMeta> userMetaResults = this.templateUserMetaRepository.listFor(
            portalId,
            ModelQuery.builder()
                .addCondition(field(name("template_path"), String.class).in(paths))
                .asQuery()
        );

        // Rows are grouped by path, and attachUserMetaAndStats uses only the first row in each
        // group.
        Map<String, List<ExtensionResourceUserMeta>> templateUserMetaMap = userMetaResults.stream()
            .collect(Collectors.groupingBy(ExtensionResourceUserMeta::getTemplatePath));

        Map<String, Map<String, Object>> fileUsageMap = new HashMap<>();

        // Each row is expected to carry template_path, last_used and install_count, with the last
        // two non-null because ImmutableMap.of rejects nulls. If a path appears twice, the later
        // row replaces the earlier one.
        List<Map<String, Object>> fileDataResults = this.contentRepository.getTemplateInstallCounts(portalId, paths);
        for (Map<String, Object> fileData : fileDataResults) {
            fileUsageMap.put((String) fileData.get("template_path"), ImmutableMap.of(
                "last_used", fileData.get("last_used"),
                "install_count", fileData.get("install_count")
            ));
        }

        // Every template in the full list is filled in, including any past the 1500-path cut-off.
        return attachUserMetaAndStats(templatesAndLayouts, templateUserMetaMap, fileUsageMap);
    }

    private Optional<ExtensionResource> findDefaultTemplateByPath(String path) {
        // Looks for a non-deleted shared row under -1 with exactly this path.
        ModelQueryBuilder templateQueryBuilder = ModelQuery.builder()
            .addCondition(field(name("path"), String.class).equal(path ))
            .whereNotDeleted();
        return this.templateRepository.findFirst(-1, templateQueryBuilder.toBuilder());
    }

    /**
     * Adds the file's data to its folder entry in the tree map.
     */
    @Deprecated
    private void addToFolderTree(Map<String, Map<String, Object>> treeMap, HydratedTemplateDto fileData) {
        // A file counts as built in when its path starts, ignoring case, with the prefix tested
        // here. That flag together with the layout flag picks which id keys the file in its
        // folder.
        boolean isHubSpotDefault = fileData.getPath().toLowerCase().startsWith("hubspot");
        boolean isFromLayout = fileData.getIsFromLayout();
        // A missing purchased value reads as false.
        boolean isPurchased = (boolean) fileData.getValue("purchased", false, Boolean.class);
        Object fileId = -1L;
        String cdnUrl = null;
        String path = null;
        if (isHubSpotDefault) {
            // A built-in layout is keyed by its generated_from_layout_id read as a String, and it
            // also carries its path.
            if (isFromLayout) {
                fileId = fileData.getValue("generated_from_layout_id", null, String.class);
                path = fileData.getPath();
            } else {
                // A built-in non-layout file is keyed by its own id and also carries its CDN url.
                fileId = fileData.getId();
                cdnUrl = fileData.getValue("cdn_url", null, String.class);
            }
        } else {
            if (isFromLayout) {
                // A custom layout is keyed by generated_from_layout_id read as a Long, and a
                // custom file by its own id. Two files with the same key in one folder overwrite
                // each other.
                fileId = fileData.getValue("generated_from_layout_id", null, Long.class);
            } else {
                fileId = fileData.getId();
            }
        }
        Long lastUpdated = fileData.getUpdated();

        // The folder comes from the display path with no trailing separator, and then its first
        // segment's capitalization is fixed. For example, custom/pages/home.html gives
        // custom/pages, which becomes Custom/pages.
        String normalizedFolderPath = normalizeFolderPath(FilenameUtils.getPathNoEndSeparator(fileData.getDisplayPath()));
        // For a folder already present, addFile returns the same map after adding the file, so
        // this put stores it again. For a new folder it inserts the map that addFile just built.
        treeMap.put(normalizedFolderPath, addFile(
            treeMap,
            normalizedFolderPath,
            buildTemplateInfo(
                getDisplayLabel(isFromLayout, fileData.getTemplateType(), fileData.getLabel()),
                lastUpdated,
                isHubSpotDefault,
                isPurchased,
                cdnUrl,
                path
            ),
            fileId
        ));
    }

    private List<ExtensionResource> attachUserMetaAndStats(
        List<ExtensionResource> templates,
        Map<String, List<ExtensionResourceUserMeta>> userMetaMap,
        Map<String, Map<String, Object>> usageMap
    ) {
        // Each template is changed in place, and the same list is returned.
        for (ExtensionResource template : templates) {
            List<ExtensionResourceUserMeta> userMetaList = userMetaMap.get(template.getPath());
            // Only the first meta row for a path is used. A path with no row gets the blank meta
            // below, which carries the template's portal id, both flags false and zeroed thumbnail
            // fields.
            ExtensionResourceUserMeta userMeta = truthy(userMetaList) ? userMetaList.get(0) : null;
            if (truthy(userMeta)) {
                template.setUserMeta(userMeta);
            } else {
                // if user has no meta information we will use default meta info
                ExtensionResourceUserMeta emptyUserMeta = new ExtensionResourceUserMeta();
                emptyUserMeta.setPortalId(template.getPortalId());
                emptyUserMeta.setIsFavorited(false);
                emptyUserMeta.setIsHidden(false);
                emptyUserMeta.setThumbnailPath("");
                emptyUserMeta.setThumbnailWidth(0);
                emptyUserMeta.setThumbnailGeneratedAt(0L);
                template.setUserMeta(emptyUserMeta);
            }

            Map<String, Object> usageStats = usageMap.get(template.getPath());
            if (truthy(usageStats)) {
                // The usage values must be Longs, or these casts throw. A path with no usage row
                // reads as 0 installs and last used 0.
                template.setNumberInstall((Long) usageStats.get("install_count"));
                template.setLastUsed((Long) usageStats.get("last_used"));
            } else {
                template.setNumberInstall(0L);
                template.setLastUsed(0L);
            }
        }
        return templates;
    }

    private List<ExtensionResource> getTemplatesForPortal(int portalId, Collection<String> columns) {
        Map<Long, ExtensionResource> idToTemplate = new HashMap<>();
        // The column list limits the query's fields, and getHydratedTemplates passes an empty list
        // here.
        List<ExtensionResource> portalTemplates = this.templateRepository.listFor(
            portalId,
            ModelQuery.builder()
                .whereNotDeleted()
                .addColumns(columns)
                .asQuery()
        );
        ExtensionResource defaultCustomStyle = null;
        for (ExtensionResource template : portalTemplates) {
            // Portal rows are marked not original. Shared rows appended later are marked original.
            template.setIsOriginal(false);
            idToTemplate.put(template.getId(), template);
            // Watches for the fixed default stylesheet path so the lookup-or-create step below
            // runs only when the listing lacks it. Every row needs a non-null path for this check.
            if (template.getPath().equals("custom/styles/default/hs_default_custom_style.css")) {
                defaultCustomStyle = template;
            }
        }

        // Create the portal's default custom style if it doesn't have one yet
        if (defaultCustomStyle == null) {
            // This looks up the fixed path again and creates the row only if it is still missing,
            // then adds it to the listing by id.
            ExtensionResource userDefaultCustomStyle = getOrCreateDefaultCustomStyle(portalId);
            userDefaultCustomStyle.setIsOriginal(false);
            idToTemplate.put(userDefaultCustomStyle.getId(), userDefaultCustomStyle);
        }

        // Buffered versions replace their database rows by id. This runs before the path index is
        // built, so shared rows are matched against the buffered versions.
        idToTemplate.putAll(getBufferedUpdates(portalId, idToTemplate));

        List<ExtensionResource> templates = new ArrayList<>(idToTemplate.values());

        // Indexes the portal listing by path, so a shared row at a path the portal already has
        // marks that portal row instead of being added.
        Map<String, ExtensionResource> pathToTemplate = templates.stream()
            .collect(GuavaCollectors.toImmutableMap(ExtensionResource::getPath, Function.identity()));

        // The shared rows are added after every portal row.
        templates.addAll(appendGlobalTemplates(pathToTemplate));

        return templates;
    }

    private List<ExtensionResource> appendGlobalTemplates(Map<String, ExtensionResource> portalTemplatesByPath) {
        // Each shared row from findAll is path-remapped before it is compared. A shared stylesheet
        // stored at a key of STYLESHEET_PATH_REMAPS is therefore matched, and returned, under the
        // mapped path.
        Iterable<ExtensionResource> globalTemplates = this.templateRepository.findAll();
        List<ExtensionResource> appendedGlobals = new ArrayList<>();
        for (ExtensionResource globalTemplate : globalTemplates) {
            applyPathRemap(globalTemplate);

            if (portalTemplatesByPath.containsKey(globalTemplate.getPath())) {
                ExtensionResource existingTemplate = portalTemplatesByPath.get(globalTemplate.getPath());
                // A portal row that overrides a shared path is flagged as global and takes the
                // shared row's read-only setting.
                existingTemplate.putPojo("is_global", true);
                existingTemplate.putPojo(
                    "is_read_only",
                    globalTemplate.getIsReadOnly()
                );
            } else {
                // A shared row with no portal counterpart is shown read-only and marked original.
                globalTemplate.setReadOnly(true);
                globalTemplate.setIsOriginal(true);
                appendedGlobals.add(globalTemplate);
            }
        }

        return appendedGlobals;
    }

    private Map<Long, ExtensionResource> getBufferedUpdates(int portalId, Map<Long, ExtensionResource> templates) {
        // The repository returns buffered versions for the given rows. Each one's id must be a key
        // of the map, since its database row is read back by that id.
        List<ExtensionResource> optionalTemplates = this.templateRepository.refreshBuffers(portalId, templates);

        Map<Long, ExtensionResource> bufferedTemplates = new HashMap<>();
        for (ExtensionResource bufferedTemplate : optionalTemplates) {
            ExtensionResource dbTemplate = templates.get(bufferedTemplate.getId());
            // A buffered version replaces the database row only when both its source and its
            // updated time differ. For example, with database source a at time 100, a buffer with
            // source b at time 120 is used, while a buffer with source b at time 100 is ignored.
            if (truthy(bufferedTemplate) && !dbTemplate.getSource().equals(bufferedTemplate.getSource())
                && !bufferedTemplate.getUpdated().equals(dbTemplate.getUpdated())) {

                // Marks the result as coming from the buffer so callers can tell it apart from the
                // stored row.
                bufferedTemplate.setBuffer(true);
                bufferedTemplate.setIsOriginal(false);

                bufferedTemplates.put(bufferedTemplate.getId(), bufferedTemplate);
            }
        }

        return bufferedTemplates;
    }

    /**
     * Copies the global default template at the given path into the portal and saves the copy.
     */
    private ExtensionResource copyDefaultTemplate(int portalId, String path) {
        ModelQueryBuilder templateQueryBuilder = ModelQuery.builder()
            .addCondition(field(name("path"), String.class).equal(path))
            .whereNotDeleted();
        // The source must be a non-deleted shared row under -1 at the same path, or the call
        // throws not found.
        Optional<ExtensionResource> defaultTemplateResultOptional = this.templateRepository.findFirst(
            -1,
            templateQueryBuilder.asQuery()
        );

        ExtensionResource defaultTemplateResult = Preconditions2.getOptionalOrNotFoundFormatted(
            defaultTemplateResultOptional,
            "No template exists with the path %s",
            path
        );

        // A fresh object is built instead of reusing the shared one. It copies only label, path,
        // source, thumbnail, category and type under the portal's id, so the shared row's id and
        // other fields are not carried over.
        ExtensionResource defaultTemplate = new ExtensionResource();
        defaultTemplate.setPortalId(portalId);
        defaultTemplate.setLabel(defaultTemplateResult.getLabel());
        defaultTemplate.setPath(defaultTemplateResult.getPath());
        defaultTemplate.setSource(defaultTemplateResult.getSource());
        defaultTemplate.setThumbnailPath(defaultTemplateResult.getThumbnailPath());
        defaultTemplate.setCategoryId(defaultTemplateResult.getCategoryId());
        defaultTemplate.setTemplateType(defaultTemplateResult.getTemplateType());

        return this.templateRepository.onTransitionStart(defaultTemplate);
    }

    private ExtensionResource restoreDeletedTemplate(int portalId, String path) {
        ModelQueryBuilder templateQueryBuilder = ModelQuery.builder()
            .addCondition(field(name("path"), String.class).equal(path ))
            .whereDeleted();
        // Every deleted portal row at the path is loaded. Each must have a deletedAt value, since
        // the comparator reads it for sorting.
        List<ExtensionResource> deletedTemplates = this.templateRepository.listFor(portalId, templateQueryBuilder.asQuery());
        // The sort is ascending, so the row deleted earliest comes first and is the one restored.
        Collections.sort(deletedTemplates, Comparator.comparing(ExtensionResource::getDeletedAt));

        ExtensionResource foundTemplate = truthy(deletedTemplates) ? deletedTemplates.get(0) : null;

        if (truthy(foundTemplate)) {
            // deletedAt is reset to 0 and the row goes back through deleteWithMode in INCLUDE
            // mode. The method returns null when the portal has no deleted row at the path.
            foundTemplate.setDeletedAt(0L);
            this.templateRepository.deleteWithMode(foundTemplate, FilterMode.INCLUDE);
        }

        return foundTemplate;
    }

    /**
     * @return  Basic information on a file. This will be inserted underneath the folder at key files.fileName
     */
    private Map<String, Object> buildTemplateInfo(String label, Long updated, boolean isBuiltIn, boolean isPurchased, String cdnUrl, String path) {
        Map<String, Object> info = new HashMap<>();
        info.put("name", label);
        info.put("updated", updated);
        info.put("isBuiltin", isBuiltIn);
        info.put("isPurchased", isPurchased);
        // The optional keys are left out entirely rather than stored as null, so readers can test
        // whether they are present.
        if (cdnUrl != null) {
            info.put("cdnUrl", cdnUrl);
        }
        if (path != null) {
            info.put("path", path);
        }
        return info;
    }

    private List<ExtensionResource> getFilteredTemplates(int portalId, ModelQuery query) {
        // Runs the caller's query, then keeps only template files that are not global groups, and
        // relabels non-layout files from their file names.
        List<ExtensionResource> portalTemplates = this.templateRepository.listFor(portalId, query);
        return portalTemplates.stream()
            .filter(v -> isTemplateFile(v))
            .filter(v -> v.getTemplateType() != TemplateType.global_group)
            .map(this::populateLabel)
            .collect(Collectors.toList());
    }

    private List<ExtensionResource> getDefaultTemplates(
        int portalId,
        Set<String> seenPaths,
        ModelQueryBuilder defaultTemplateQueryBuilder
    ) {
        // Adds conditions to the caller's builder, which already holds the category and type
        // filters from searchTemplates.
        defaultTemplateQueryBuilder.whereNotDeleted();
        defaultTemplateQueryBuilder.addCondition(
            field(name("is_available_for_new_content"), Boolean.class).equal(true)
        );
        List<ExtensionResource> defaultTemplates = this.templateRepository.listFor(-1, defaultTemplateQueryBuilder.asQuery());

        // Both flags are read once per search rather than once per template.
        boolean isEmailUnsubscribeNotifyAvailable = this.gatesClient.hasValue("cos_email_unsubscribe_notify", portalId);
        boolean isEmailResubscribeNotifyAvailable = this.gatesClient.hasValue("cos_email_resubscribe_notify", portalId);

        List<ExtensionResource> availableDefaultTemplates = new ArrayList<>();
        for (ExtensionResource defaultTemplate : defaultTemplates) {

            if (!isAvailableForNewContent(
                defaultTemplate, seenPaths, isEmailUnsubscribeNotifyAvailable, isEmailResubscribeNotifyAvailable)
            ) {
                continue;
            }

            availableDefaultTemplates.add(defaultTemplate);
            // Adding each accepted path means that when two shared rows share a path, the first
            // one the repository returns wins.
            seenPaths.add(defaultTemplate.getPath());
        }

        return availableDefaultTemplates;
    }

    private static boolean isTemplateFile(ExtensionResource template) {
        // A path with no dot at all, or one ending in .html, counts as a template. For example,
        // custom/pages/home and a/b.html pass, while custom/a.css and custom/v1.2/home fail.
        return !template.getPath().contains(".") || template.getPath().endsWith(".html");
    }

    private static boolean isAvailableForNewContent(
        ExtensionResource extensionResource,
        Set<String> seen,
        boolean isEmailUnsubscribeNotifyAvailable,
        boolean isEmailResubscribeNotifyAvailable
    ) {
        // Besides the email rules below, this rejects any path already seen, so it also removes
        // duplicates.
        if (seen.contains(extensionResource.getPath())) {
            return false;
        }

        // Only EMAIL-category templates have extra conditions, and every other category passes
        // once its path is new.
        if (extensionResource.getCategory() == EMAIL) {
            // Objects.toString keeps a null layout id as null.
            String generatedFromLayoutId = Objects.toString(extensionResource.getGeneratedFromLayoutId(), null);

            // An email template built from a layout must come from a layout whose id starts with
            // the responsive default prefix. Templates with no layout id pass this check.
            if (truthy(generatedFromLayoutId) && !StringUtils.startsWith(generatedFromLayoutId, "hubspot-default-responsive")) {
                return false;
            }

            // Each confirmation-email type is offered only when its portal flag is on.
            if (
                !isEmailUnsubscribeNotifyAvailable
                && extensionResource.getTemplateType() == TemplateType.unsubscribe_confirmation_email
            ) {
                return false;
            }

            if (
                !isEmailResubscribeNotifyAvailable
                && extensionResource.getTemplateType() == TemplateType.resubscribe_confirmation_email
            ) {
                return false;
            }
        }

        return true;
    }

    private ExtensionResource populateLabel(ExtensionResource template) {
        // Layout-derived templates keep the label they already have.
        if (template.getIsFromLayout()) {

            return template;
        }

        String[] templatePathParts = template.getPath().split("/");
        String fullLabel = templatePathParts[templatePathParts.length - 1];
        // Every .html occurrence is removed from the file name, which is then split on underscores
        // and each part capitalized. For example, landing_page_two.html becomes Landing Page Two.
        List<String> fullLabelParts = Arrays.asList(fullLabel.replace(".html", "").split("_"))
            .stream()
            .map(WordUtils::capitalize)
            .collect(Collectors.toList());

        template.setLabel(Joiner.on(" ").join(fullLabelParts));

        return template;
    }

    /**
    * Replaces the template's path with its remapped stylesheet path, if there is one
    */
    private static void applyPathRemap(ExtensionResource template) {
        // Changes the path in place. Paths that are not keys of the map stay as they are.
        template.setPath(STYLESHEET_PATH_REMAPS.getOrDefault(template.getPath(), template.getPath()));
    }

    private Map<String, Object> toStylesheetEntry(ExtensionResource template) {
        // ImmutableMap.of rejects null values, so each stylesheet row needs a path, label and id.
        return ImmutableMap.of(
            "path", template.getPath(),
            "label", template.getLabel(),
            "id", template.getId()
        );
    }

    private static String normalizeFolderPath(String folderPath) {
        // Only the first segment changes case, and the rest of the path is joined back unchanged.
        // For example, custom/blog becomes Custom/blog, and an empty path comes back as it was.
        String[] pathSegments = folderPath.split("/");
        if (pathSegments.length > 0) {
            // Normalize the capitalization of known top level folders
            if (pathSegments[0].equalsIgnoreCase("hubspot default")) {
                pathSegments[0] = "HubSpot Default";
                return String.join("/", pathSegments);
            }
            // Updates "custom" or "Custom" to "Custom"
            if (pathSegments[0].equalsIgnoreCase("custom")) {
                pathSegments[0] = "Custom";
                return String.join("/", pathSegments);
            }
        }
        return folderPath;
    }

    private static String getDisplayLabel(boolean isFromLayout, TemplateType templateType, String label) {
        // Only global groups are shortened, to the last slash-separated part of the label. For
        // example, a/b/header becomes header.
        boolean isGlobalGroup = isFromLayout && templateType == TemplateType.global_group;
        if (isGlobalGroup) {
            String[] pathSegments = label.split("/");
            if (pathSegments.length > 0) {
                return pathSegments[pathSegments.length - 1];
            }
        }
        return label;
    }

    private static Map<String, Object> addFile(
        Map<String, Map<String, Object>> map,
        String folderPath,
        Map<String, Object> fileo,
        Object fileName
    ) {
        Map<String, Object> folder;
        // An existing folder gets the file added to its files map in place and is returned. A file
        // with the same key replaces the earlier entry.
        if (map.containsKey(folderPath)) {
            folder = map.get(folderPath);
            Map<Object, Object> files = (Map<Object, Object>) folder.get("files");
            files.put(fileName, fileo);
            return folder;
        }

        // A new folder map is built but not stored here; the caller has to put it into the tree.
        folder = new HashMap<>();
        folder.put("path", folderPath);
        Map<Object, Object> filesNode = new HashMap<>();
        filesNode.put(fileName, fileo);
        folder.put("files", filesNode);
        return folder;
    }

    /**
     * Maps old shared stylesheet paths to the paths they are shown under. applyPathRemap uses it
     * on shared rows from findAll before they are matched against portal paths.
     */
    public static final ImmutableMap<String, String> STYLESHEET_PATH_REMAPS = ImmutableMap.<String, String>builder()
        .put("hubspot_default/shared/responsive/layout.css", "hubspot/styles/responsive/layout.css")
        .put("hubspot_default/shared/responsive/modules.css", "hubspot/styles/responsive/modules.css")
        .put("hubspot_default/shared/responsive/hubtheme-modules.css", "hubspot/styles/responsive/hubtheme-modules.css")
        .put("hubspot_default/shared/responsive/print.css", "hubspot/styles/responsive/print.css")
        .put("hubspot_default/landing_page/Base/style_manager_base.css", "hubspot/styles/base/style_manager_base.css")
        .put("hubspot_default/shared/responsive/patches.css", "hubspot/styles/patches/recommended.css")
        .put("hubspot_default/shared/examples/hubspot_scaffolding.css", "hubspot/styles/examples/hubspot_scaffolding.css")
        .put("hubspot_default/shared/styles/hubspot-default-basic.css", "hubspot/styles/examples/hubspot-default-basic.css")
        .put("hubspot_default/shared/styles/hubspot-default-basic-dark.css", "hubspot/styles/examples/hubspot-default-basic-dark.css")
        .put("hubspot_default/shared/styles/hubspot-default-block.css", "hubspot/styles/examples/hubspot-default-block.css")
        .put("hubspot_default/shared/styles/hubspot-default-boutique.css", "hubspot/styles/examples/hubspot-default-boutique.css")
        .put("hubspot_default/shared/styles/hubspot-default-counter-top.css", "hubspot/styles/examples/hubspot-default-counter-top.css")
        .put("hubspot_default/shared/styles/hubspot-default-no-style.css", "hubspot/styles/examples/hubspot-default-no-style.css")
        .put("hubspot_default/shared/styles/hubspot-default-plain.css", "hubspot/styles/examples/hubspot-default-plain.css")
        .put("hubspot_default/shared/styles/hubspot-default-plain-full-width.css", "hubspot/styles/examples/hubspot-default-plain-full-width.css")
        .put("hubspot_default/shared/styles/hubspot-default-plain-purple-gold-and-blue.css", "hubspot/styles/examples/hubspot-default-plain-purple-gold-and-blue.css")
        .build();

    /**
     * Source text of a newly created default custom stylesheet: a CSS comment block with no rules.
     */
    public static final String DEFAULT_CUSTOM_STYLE_SOURCE = "/****************************************************************************/\n"
        + "/* This is the default custom CSS file that is included in every template.  */\n"
        + "/* It can be edited, but it cannot be renamed or deleted.                   */\n"
        + "/* You will see it included in the source of every page as                  */\n"
        + "/* 'custom/styles/default/hs_default_custom_style.css'                      */\n"
        + "/****************************************************************************/";
    /**
     * Label given to a newly created default custom stylesheet.
     */
    private static final String DEFAULT_CUSTOM_STYLE_LABEL = "hs_default_custom_style" + "_clone" + ".css";
}
