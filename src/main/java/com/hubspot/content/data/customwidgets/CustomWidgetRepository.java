/*
 * Versioned repository for custom widgets that runs the buffer, custom widget CRUD and index
 * lifecycle handlers, adding name and module id lookups and cloning. Lookups return the first
 * matching row that is not deleted for the portal.
 */
package com.hubspot.content.data.customwidgets;

import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.model.CustomWidget;

import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;

@LifecycleHandlers2({ BufferMixin.class, CustomWidgetCrudMixin.class, CosIndexMixin.class })
public class CustomWidgetRepository extends VersionedCosRepository<CustomWidget, CustomWidgetDAO> {

  @Inject
  public CustomWidgetRepository(CustomWidgetDAO dao) {
    super(dao);
  }

  public Optional<CustomWidget> findByName(int portalId, String name) {
    // Only schema version 1 widgets match, so a newer widget with the same name is not found here.
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("name"), String.class).eq(name))
        .addCondition(DSL.field(DSL.name("schema_version"), Integer.class).eq(1))
        .whereNotDeleted()
        .asQuery());
  }

  public Optional<CustomWidget> findByModuleId(int portalId, long moduleId) {
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("module_id"), Long.class).eq(moduleId))
        .whereNotDeleted()
        .asQuery());
  }

  public CustomWidget cloneWidget(int portalId, long id, CustomWidgetCloneRequest request) {
    Optional<CustomWidget> found = findOptionalById(portalId, id);

    // Throws a not-found error for a missing id, so the get() calls below always have a value.
    Preconditions2.getOptionalOrNotFoundFormatted(found, "Custom widget %s not found", id);

    // The id, module id and timestamps are reset on the loaded widget, so the clone gets a module id
    // of its own; everything else is kept as loaded.
    found.get().setId(null);
    found.get().setModuleId(null);
    found.get().setName(request.getNewName());
    found.get().setCreated(0L);
    found.get().setUpdated(0L);

    // The reset widget is handed on as a new model, and the module id cleared above is assigned
    // again by the applyDefaults hook.
    return onTransitionStart(found.get());
  }
}
