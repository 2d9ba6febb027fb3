/*
 * Versioned store for widgets, with lookups by name and label, listings as maps for clients,
 * unique name generation and cloning. Lifecycle hooks from WidgetCrudMixin and CosIndexMixin are
 * attached to it. generateUniqueName is used both by cloneWidget and by the mixin's after-merge
 * hook.
 */
package com.hubspot.content.data.widgets;

import com.hubspot.content.BeanUtils;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.model.Widget;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.jooq.impl.DSL;

@LifecycleHandlers2({WidgetCrudMixin.class, CosIndexMixin.class})
public class WidgetRepository extends VersionedCosRepository<Widget, WidgetDAO> {

  @Inject
  public WidgetRepository(WidgetDAO dao) {
    super(dao);
  }

  // Unlike findByLabel, this lookup does not exclude deleted widgets.
  public Optional<Widget> findByName(int portalId, String name) {
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("name"), String.class).eq(name))
        .asQuery());
  }

  public Optional<Widget> findByLabel(int portalId, String label) {
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("label"), String.class).eq(label))
        .whereNotDeleted()
        .asQuery());
  }

  public List<Map<String, Object>> listWidgetMaps(int portalId, boolean includeArchived) {
    ModelQuery.ModelQueryBuilder query = ModelQuery.builder().whereNotDeleted();
    if (!includeArchived) {
      query.addCondition(DSL.field(DSL.name("archived_at"), Long.class).eq(0L));
    }

    List<Map<String, Object>> widgets = listFor(portalId, query.asQuery()).stream()
        .map(BeanUtils::toMap)
        .collect(Collectors.toList());
    widgets.forEach(map -> {
      map.put("help_text", map.get("summary"));
      map.remove("body");
      map.remove("meta");
    });
    return widgets;
  }

  public String generateUniqueName(Widget original) {
    // Strips a trailing number and its optional hyphen, so for 'promo-3' the query collects every
    // name starting with 'promo', deleted ones included.
    String baseName = original.getName().replaceFirst("-?\\d+$", "");
    List<String> similarWidgetNames = listFor(original.getPortalId().intValue(), ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("name"), String.class).startsWith(baseName))
        .asQuery()).stream().map(Widget::getName).collect(Collectors.toList());
    String candidateName = original.getName();
    // Suffixes go on the full original name: with 'promo-3' and 'promo-3-1' taken, 'promo-3-2' is
    // returned. After 999 tries, the epoch second is appended with no hyphen.
    for (int i = 1; i < 1000 && similarWidgetNames.contains(candidateName); i++) {
      candidateName = original.getName() + "-" + i;
    }
    if (similarWidgetNames.contains(candidateName)) {
      return original.getName() + Instant.now().getEpochSecond();
    }
    return candidateName;
  }

  public Widget cloneWidget(int portalId, long id, WidgetCloneRequest clonRequest) {
    Optional<Widget> original = findById(portalId, id);

    // An absent widget is passed to Preconditions2 with a not-found message before get() is
    // called.
    Preconditions2.getOptionalOrNotFoundFormatted(original, "Widget %s not found", id);

    // The fetched widget itself becomes the copy: its id is cleared, the new label is set and the
    // name is regenerated before it is passed to onTransitionStart.
    original.get().setId(null);
    original.get().setLabel(clonRequest.getNewLabel());
    original.get().setName(generateUniqueName(original.get()));

    return onTransitionStart(original.get());
  }
}
