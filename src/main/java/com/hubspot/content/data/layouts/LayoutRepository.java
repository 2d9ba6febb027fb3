/*
 * Reads layouts for a portal from two sources: stored layouts reached through the DAO and query
 * helpers, and builtin layouts held by BuiltinLayoutRepository. find sorts an id into one of these
 * by whether it looks numeric, and findWithBuffer and the service layer build on it.
 * getCombinedLayouts merges both sources into one list. The folder constants are shared with
 * LayoutsService, which uses them to build and recognise generated template paths.
 */
package com.hubspot.content.data.layouts;

import static com.hubspot.content.GuavaCollectors.toImmutableList;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.data.optimisticlocking.LayoutUpdateInfoMixin;
import com.hubspot.content.data.templates.AttachedStylesheetsMixin;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutBuffer;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * {@link VersionedCosRepository} for {@link Layout} models.
 */
@LifecycleHandlers2({
    AttachedStylesheetsMixin.class,
    BufferMixin.class,
    LayoutCrudMixin.class,
    LayoutUpdateInfoMixin.class,
    CosIndexMixin.class
})
public class LayoutRepository extends VersionedCosRepository<Layout, LayoutDAO> {
  // Default top-level folder for generated template paths, and a prefix that marks a path as
  // already generated.
  public static final String GENERATED_LAYOUTS_FOLDER = "generated_layouts";
  // Top-level folder used for builtin layouts, which are the ones with non-numeric ids.
  public static final String HUBSPOT_DEFAULT_FOLDER = "hubspot_default";
  public static final String GENERATED_GLOBAL_GROUPS_FOLDER = "generated_global_groups";

  private final BufferRepository bufferRepository;
  private final BuiltinLayoutRepository builtinLayoutRepository;

  @Inject
  public LayoutRepository(
      LayoutDAO dao,
      BufferRepository bufferRepository,
      BuiltinLayoutRepository builtinLayoutRepository
  ) {
    super(dao);
    this.bufferRepository = bufferRepository;
    this.builtinLayoutRepository = builtinLayoutRepository;
  }

  public List<Layout> getLayoutsByPathPrefix(int portalId, String pathPrefix) {
    // The prefix reaches the DAO with '%' appended, the pattern form of a prefix match, so
    // "generated_layouts/" would select every path under that folder.
    return getDao().findLayoutsByPathPrefix(portalId, pathPrefix + '%');
  }

  public Optional<Layout> findByPath(int portalId, String path) {
    return find(
        portalId,
        ModelQuery.builder()
            .addCondition(field(name("path"), String.class)
                              .eq(path))
    );
  }

  /**
   * The Layout model returned by this method will have its buffer applied. Any fields updated in the
   * buffer will be reflected in the returned model.
   */
  public Optional<Layout> findWithBuffer(int portalId, Object id) {
    Optional<Layout> entity = find(portalId, id);
    if (!entity.isPresent()) {
      return entity;
    }

    // The buffer is applied onto the found instance itself, so the caller gets the edited model
    // rather than a copy; no buffer leaves the stored fields as they are.
    Optional<LayoutBuffer> buffer = bufferRepository.findSlaveBuffer(entity.get());
    buffer.ifPresent(layoutBuffer -> layoutBuffer.applyBufferTo(entity.get()));
    return entity;
  }

  // A null or empty id gives empty. A non-numeric id is looked up as a builtin layout, and an
  // IllegalArgumentException from that lookup also gives empty. Any other id is parsed as a long
  // and read from storage; an id that is not a plain long gives empty.
  public Optional<Layout> find(int portalId, Object id) {
    if (id == null) {
      return Optional.empty();
    }
    String sId = Objects.toString(id);
    if (sId.equals("")) {
      return Optional.empty();
    } else if (isNonNumeric(id)) {
      Optional<Layout> builtinLayout;
      try {
        builtinLayout = Optional.ofNullable(builtinLayoutRepository.getBuiltinLayout(sId));
      } catch (IllegalArgumentException e) {
        return Optional.empty();
      }
      if (builtinLayout.isPresent()) {
        // Builtin layouts belong to no portal, so each lookup stamps the caller's portal onto the
        // layout it returns.
        builtinLayout.get().setPortalId(portalId);
      }
      return builtinLayout;
    }
    final long longId;
    try {
      longId = Long.parseLong(sId);
    } catch (NumberFormatException e) {
      return Optional.empty();
    }
    return findOptionalById(portalId, longId);
  }

  public static boolean isNonNumeric(Object layoutId) {
    if (layoutId == null) {
      return false;
    }

    // NumberUtils.isNumber also accepts forms such as "1.5", so such ids count as numeric here and
    // only fail later when parsed as a long.
    return !NumberUtils.isNumber(Objects.toString(layoutId));
  }

  public boolean isGeneratedPath(String path) {
    // Plain prefix test with no separator check, so "hubspot_default_x/a" also counts as
    // generated; a null path throws.
    return path.startsWith(GENERATED_LAYOUTS_FOLDER) || path.startsWith(HUBSPOT_DEFAULT_FOLDER);
  }

  public Optional<Layout> findBuiltinByPath(String path) {
    return builtinLayoutRepository.findLayoutByPath(path);
  }

  // Builtin layouts come first in the result, followed by the portal's stored non-deleted layouts,
  // in an immutable list. With an empty type list, every builtin layout is listed and stored
  // layouts are not filtered by type; otherwise both sources are restricted to the given types.
  public List<Layout> getCombinedLayouts(int portalId, List<TemplateType> templateType) {
    ModelQuery.ModelQueryBuilder modelQueryBuilder = ModelQuery.builder().whereNotDeleted();
    final List<Layout> builtinLayouts;
    if (!templateType.isEmpty()) {
      builtinLayouts = builtinLayoutRepository.listLayoutsByTemplateType(templateType);
      List<Integer> templateTypeIds = templateType.stream().map(TemplateType::getId)
          .collect(toImmutableList());
      modelQueryBuilder = modelQueryBuilder.toBuilder()
          .addCondition(field(name("template_type"), Integer.class).in(templateTypeIds));
    } else {
      builtinLayouts = builtinLayoutRepository.listLayouts(portalId, false, true);
    }
    // Marks the builtin entries so callers can tell them apart from stored ones once the two lists
    // are concatenated.
    builtinLayouts.forEach(layout -> layout.setBuiltin(true));
    List<Layout> nonBuiltins = listFor(portalId, modelQueryBuilder.asQuery());
    return ImmutableList.copyOf(Iterables.concat(builtinLayouts, nonBuiltins));
  }
}
