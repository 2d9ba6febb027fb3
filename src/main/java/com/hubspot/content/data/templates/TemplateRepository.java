/*
 * Resolves templates by path or id for a portal, falling back to the global portal (-1) and then
 * to deleted rows. Legacy stylesheet paths are first rewritten through PATH_REDIRECTS. A buffer
 * read from the master role can be applied on top of a result. findResource adds a final fallback
 * to defaultTemplateService when the database has nothing. The static helpers build short names
 * and display paths from the same redirect table, so its keys double as the marker for built-in
 * default templates.
 */
package com.hubspot.content.data.templates;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.Cacheable;
import com.hubspot.content.DbRole;
import com.hubspot.content.FilterMode;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.data.optimisticlocking.TemplateUpdateInfoMixin;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.ExtensionResourceBuffer;
import com.hubspot.content.model.TemplateType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.jooq.impl.DSL;

@LifecycleHandlers2({
    AttachedStylesheetsMixin.class,
    BufferMixin.class,
    TemplateCrudMixin.class,
    CosIndexMixin.class,
    TemplateUpdateInfoMixin.class
})
public class TemplateRepository extends VersionedCosRepository<ExtensionResource, TemplateDAO> {

  public static final String EXTENSION_RESOURCES_TABLE = "extension_resources";

  // Maps legacy paths to current paths. resolveResource applies it once and does not chain
  // redirects. getShortName and getDisplayPath treat any key as a built-in default template, so
  // adding an entry changes both lookups and display names.
  private static final Map<String, String> PATH_REDIRECTS = ImmutableMap.<String, String>builder()
    .put("hubspot/styles/responsive/required_base.css", "hubspot_default/shared/responsive/layout.css")
    .put("hubspot/styles/responsive/layout.css", "hubspot_default/shared/responsive/layout.css")
    .put("hubspot/styles/responsive/modules.css", "hubspot_default/shared/responsive/modules.css")
    .put("hubspot/styles/responsive/hubtheme-modules.css", "hubspot_default/shared/responsive/hubtheme-modules.css")
    .put("hubspot/styles/responsive/print.css", "hubspot_default/shared/responsive/print.css")
    .put("hubspot/styles/base/style_manager_base.css", "hubspot_default/landing_page/Base/style_manager_base.css")
    .put("hubspot/styles/patches/recommended.css", "hubspot_default/shared/responsive/patches.css")
    .put("hubspot/styles/examples/hubspot_scaffolding.css", "hubspot_default/shared/examples/hubspot_scaffolding.css")
    .put("hubspot/styles/examples/hubspot-default-basic.css", "hubspot_default/shared/styles/hubspot-default-basic.css")
    .put("hubspot/styles/examples/hubspot-default-basic-dark.css", "hubspot_default/shared/styles/hubspot-default-basic-dark.css")
    .put("hubspot/styles/examples/hubspot-default-block.css", "hubspot_default/shared/styles/hubspot-default-block.css")
    .put("hubspot/styles/examples/hubspot-default-boutique.css", "hubspot_default/shared/styles/hubspot-default-boutique.css")
    .put("hubspot/styles/examples/hubspot-default-counter-top.css", "hubspot_default/shared/styles/hubspot-default-counter-top.css")
    .put("hubspot/styles/examples/hubspot-default-no-style.css", "hubspot_default/shared/styles/hubspot-default-no-style.css")
    .put("hubspot/styles/examples/hubspot-default-plain.css", "hubspot_default/shared/styles/hubspot-default-plain.css")
    .put("hubspot/styles/examples/hubspot-default-plain-full-width.css", "hubspot_default/shared/styles/hubspot-default-plain-full-width.css")
    .put("hubspot/styles/examples/hubspot-default-plain-purple-gold-and-blue.css", "hubspot_default/shared/styles/hubspot-default-plain-purple-gold-and-blue.css")
    .build();

  private final BufferRepository bufferRepository;
  private final DefaultTemplateService defaultTemplateService;

  @Inject
  public TemplateRepository(TemplateDAO dao, BufferRepository bufferRepository, DefaultTemplateService defaultTemplateService) {
    super(dao);
    this.bufferRepository = bufferRepository;
    this.defaultTemplateService = defaultTemplateService;
  }

  // Uses the content's portal and render path and goes through findResource, so a database miss
  // still reaches the default-template fallback.
  public ExtensionResource findForRender(Content content, boolean includeDeleted, boolean skipLookups, boolean refreshBuffer) {
    return findResource(
      content.getPortalId(),
      content.getTemplatePathForRender(),
      includeDeleted,
      skipLookups,
      refreshBuffer
    );
  }

  @Cacheable
  public ExtensionResource findByPathWithQuery(Integer portalId, String pathWithQuery) {
    // Splits at the first "?". For "a/b.html?_force_global=true&_buffer=true" the path is
    // "a/b.html" and both flags are true. Without a "?" the query is empty and both flags stay
    // false.
    String path = StringUtils.substringBefore(pathWithQuery, "?");
    String query = StringUtils.substringAfter(pathWithQuery, "?");
    boolean forceGlobal = false;
    boolean buffer = false;
    if (Truthiness.truthy(query)) {
      // Unknown parameter names are ignored. When a name repeats, its last value wins.
      for (NameValuePair pair : URLEncodedUtils.parse(query, StandardCharsets.UTF_8)) {
        switch (pair.getName()) {
          case "_force_global":
            forceGlobal = BooleanUtils.toBoolean(pair.getValue());
            break;
          case "_buffer":
            buffer = BooleanUtils.toBoolean(pair.getValue());
            break;
        }
      }
    }
    // _force_global is passed as skipLookups, so resolveResource skips the portal-specific and
    // buffer steps and checks only the global portal.
    return findResource(portalId, path, false, forceGlobal, buffer);
  }

  /**
   * Looks up a resource by path in the given portal and, if none is found,
   * falls back to the default template service.
   */
  @Cacheable
  public ExtensionResource findResource(Integer portalId, String path, boolean includeDeleted, boolean skipLookups, boolean refreshBuffer) {
    // A missing portal id is treated as the global portal -1 for every later step, including the
    // default-template fallback.
    if (portalId == null) {
      portalId = -1;
    }
    // A null path returns null at once and never reaches the default-template service.
    if (path == null) {
      return null;
    }

    ExtensionResource resource = resolveResource(path, portalId, includeDeleted, skipLookups, refreshBuffer);
    if (resource != null) {
      return resource;
    }

    // Fallback to the default template if no DB entry is found
    return defaultTemplateService.loadTemplate(portalId, path);
  }

  // Same database resolution as findResource, but without a buffer refresh, without skipping
  // portal lookups and without the default-template fallback, so it can return null.
  @Cacheable
  public ExtensionResource findByPathOnly(String path, Integer portalId) {
    return resolveResource(path, portalId, true, false, false);
  }

  @Cacheable
  public ExtensionResource resolveResource(String path, Integer portalId, boolean includeDeleted, boolean skipLookups, boolean refreshBuffer) {
    ExtensionResource resource = null;
    // Order for a portal lookup: master buffer (if refreshBuffer), active row in the portal,
    // active row in portal -1, latest deleted row in portal -1, latest deleted row in the portal.
    // With skipLookups only the two portal -1 steps run.
    if (PATH_REDIRECTS.containsKey(path)) {
      path = PATH_REDIRECTS.get(path);
    }
    if (!skipLookups) {
      if (refreshBuffer) {
        resource = refreshFromMasterBuffer(portalId, path);
        if (resource != null) {
          return resource;
        }
      }

      resource = queryByPath(portalId, path, includeDeleted);
      if (resource != null) {
        return resource;
      }
    }
    // Runs on every call, so a global match beats a deleted row in the caller's own portal.
    resource = findByPathAnywhere(path);
    if (resource != null) {
      return resource;
    }
    if (!skipLookups) {
      resource = findLatestByPath(portalId, path);
    }
    return resource;
  }

  // whereDeleted restricts the query to deleted rows, and sorting by deleted_at descending makes
  // the first row the most recent deletion. Returns null when no deleted row has this path.
  public ExtensionResource findLatestByPath(Integer portalId, String path) {
    return findFirst(
      portalId,
      ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("path"), String.class).eq(path))
        .addSortField(DSL.field(DSL.name("deleted_at"), Long.class).desc()) // most recently deleted first
        .whereDeleted()
        .asQuery()
    ).orElse(null);
  }

  // Matches deleted rows with this id, newest deletion first. findByIdWithMode uses this only for
  // FilterMode.INCLUDE.
  public Optional<ExtensionResource> findById(Integer portalId, Long id) {
    return findFirst(
      portalId,
      ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("id"), Long.class).eq(id))
        .addSortField(DSL.field(DSL.name("deleted_at"), Long.class).desc())
        .whereDeleted()
        .asQuery()
    );
  }

  // Returns the first non-deleted row in the portal whose path equals the argument exactly, or
  // null.
  public ExtensionResource queryByPath(Integer portalId, String path, boolean includeDeleted) {
    ModelQuery query = ModelQuery.builder()
      .addCondition(
        DSL.field(DSL.name("path"), String.class).eq(path)
      )
      .whereNotDeleted()
      .asQuery();
    return includeDeleted
      ? findFirst(portalId, query).orElse(null)
      : findFirst(portalId, query).orElse(null);
  }

  @Cacheable
  public ExtensionResource refreshFromMasterBuffer(Integer portalId, String path) {
    // A buffer is looked up only when a non-deleted row exists; otherwise null is returned and
    // resolveResource goes on to its next step.
    ExtensionResource resource = queryByPath(portalId, path, true);
    if (resource == null) {
      return null;
    }
    Optional<ExtensionResourceBuffer> buffer = bufferRepository.findBuffer(resource, DbRole.MASTER);
    if (buffer.isPresent()) {
      // The buffer is written into the fetched instance in place. Without a buffer the stored row
      // is returned unchanged.
      buffer.get().applyBufferTo(resource);
    }
    return resource;
  }

  // Returns buffer-applied copies of the given resources. Buffers are fetched in one batch call
  // and matched back to copies by id. The result order follows the HashMap, not the input map.
  public List<ExtensionResource> refreshBuffers(Integer portalId, Map<Long, ExtensionResource> resources) {
    Map<Long, ExtensionResource> resourceCopies = new HashMap<>();
    resources.forEach((id, resource) -> {
      // buffers are applied to copies, not to the given resources
      ExtensionResource copy = (ExtensionResource) resource.fromObjectNode(resource.toObjectNode());
      resourceCopies.put(id, copy);
    });
    List<ExtensionResourceBuffer> buffers = bufferRepository.findBuffersForModels(
      portalId,
      resourceCopies,
      EXTENSION_RESOURCES_TABLE
    );
    for (ExtensionResourceBuffer buffer : buffers) {
      buffer.applyBufferTo(resourceCopies.get(buffer.getId()));
    }
    return new ArrayList<>(resourceCopies.values());
  }


  /**
   * Performs a portal-agnostic lookup by path. It will first attempt to find an active resource.
   * If no active resource is found, this method will attempt to identify
   * and return the most recently deleted resource.
   */
  private ExtensionResource findByPathAnywhere(String path) {
    ExtensionResource resource = queryByPath(-1, path, false);
    if (resource == null) {
      resource = findLatestByPath(-1, path);
    }
    return resource;
  }

  @Cacheable
  @Override
  public Optional<ExtensionResource> findByIdWithMode(int portalId, Long id, FilterMode filterMode) {
    // Reads from the master role in the requested portal first. Only a non-global portal falls
    // back to portal -1, and a request for portal -1 itself does not retry.
    ExtensionResource resource = findWithModeFromRole(getDao().createWithIds(portalId, id), filterMode, DbRole.MASTER).orElse(null);
    if (resource == null && portalId != -1) {
      // fall back to the global portal
      resource = (ExtensionResource) findOptionalById(-1, id).orElse(null);
      // Deleted global rows are consulted only when the filter mode asks to include them.
      if (resource == null && filterMode == FilterMode.INCLUDE) {
        resource = (ExtensionResource) findById(-1, id).orElse(null);
      }
    }

    return Optional.ofNullable(resource);
  }

  public List<ExtensionResource> findByPathPrefix(int portalId, String pathPrefix) {
    // Appends "%" to build a prefix pattern for the DAO, so "custom/" becomes "custom/%".
    return getDao().listByPathPrefix(portalId, pathPrefix + "%");
  }

  public Iterable<ExtensionResource> findAll() {
    // Returns whatever the DAO's findAlwaysInEditor query yields.
    return getDao().findAlwaysInEditor();
  }

  /**
   * @param extensionResource extensionResource
   * @return the last path segment for a template if it is a HubSpot default template, otherwise the
   * extensionResource label
   */
  public static String getShortName(ExtensionResource extensionResource) {
    // Only redirect keys count as default templates. "hubspot/styles/responsive/print.css" gives
    // "print.css", and any other resource gives its label.
    if (PATH_REDIRECTS.containsKey(extensionResource.getPath())) {
      String path = extensionResource.getPath();
      List<String> pathList = Splitter.on("/").splitToList(path);
      return pathList.get(pathList.size() - 1);
    } else {
      return extensionResource.getLabel();
    }
  }

  /**
   * @param extensionResource extensionResource
   * @return the generated display path for a template
   */
  public static String getDisplayPath(ExtensionResource extensionResource) {
    String displayPath;
    // Three cases: redirect keys, global groups, and all other templates, which are built from
    // owner, category, folder path and label.
    if (PATH_REDIRECTS.containsKey(extensionResource.getPath())) {
      String[] pathParts = extensionResource.getPath().split("/");
      // The first segment is replaced before lower-casing, so
      // "hubspot/styles/responsive/print.css" becomes "hubspot
      // default/styles/responsive/print.css".
      pathParts[0] = "HubSpot Default";
      List<String> pathList = Arrays.stream(pathParts)
        .map(String::toLowerCase)
        .collect(Collectors.toList());
      displayPath = Joiner.on("/").join(pathList);
    } else if (extensionResource.getTemplateType() == TemplateType.global_group) {
      displayPath = "Global Groups" + "/" + extensionResource.getLabel();
    } else {
      // Prefers the category's generic label and uses its plain label when the generic one is not
      // truthy.
      String category = Truthiness.truthyOr(extensionResource.getCategory().getGenericLabel(), extensionResource.getCategory().getLabel());
      String path;
      String owner = "Custom";
      // The prefix check is case-sensitive and also matches paths such as "hubspot_default/...".
      if (extensionResource.getPath().startsWith("hubspot")) {
        owner = "HubSpot Default";
      }
      if (extensionResource.getIsFromLayout()) {
        // Turns a layout folder such as "my_folder/sub_dir" into "My Folder/Sub Dir" by splitting
        // on "/" and "_" and capitalizing each word. In this branch owner and category keep their
        // case.
        List<String> pathList = Splitter.on("/").splitToList(extensionResource.getFolder()).stream()
          .map(name -> Splitter.on("_").splitToList(name).stream().map(WordUtils::capitalize).collect(Collectors.toList()))
          .collect(Collectors.toList()).stream()
          .map(pathArray -> Joiner.on(" ").join(pathArray))
          .collect(Collectors.toList());
        path = Joiner.on("/").join(pathList);
      } else {
        List<String> separatePath = new ArrayList<>(Arrays.asList(extensionResource.getPath().split("/")));
        // Drops the first two segments and the file name, so "a/b/c/d/tpl.html" gives "c/d". With
        // exactly three segments the sublist is empty and the path is "".
        if (separatePath.size() > 2) {
          path = Joiner.on("/").join(separatePath.subList(2, (separatePath.size() - 1)));
        } else {
          // With two segments, the first one is used. For example, "custom/tpl.html" gives
          // "custom", and a single-segment path gives an empty string.
          path = separatePath.size() > 1 ? separatePath.get(separatePath.size() - 2) : "";
        }
        // Only the path-based branch lower-cases owner and category.
        owner = owner.toLowerCase();
        category = category.toLowerCase();
      }
      // For example "custom/page/c/d/My Label", assuming a category label "Page" and a resource
      // label "My Label".
      displayPath = Joiner.on("/").join(owner, category, path, extensionResource.getLabel());
    }
    return displayPath;
  }

}
