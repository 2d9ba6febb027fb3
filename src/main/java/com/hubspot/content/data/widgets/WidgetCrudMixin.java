/*
 * Lifecycle hooks for widgets. beforeClear strips markup from the label and name and shortens
 * them, afterClear enforces the global module rules, and afterMerge replaces the name with a
 * unique one from the repository. Each hook casts its model to Widget. Validation throws
 * BadRequestException for a missing label, for a name or label already used by another widget in
 * the portal, or for a type not offered as a global widget preset.
 */
package com.hubspot.content.data.widgets;

import com.google.inject.Provider;
import com.hubspot.content.BadRequestException;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Widget;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jooq.impl.DSL;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class WidgetCrudMixin implements LifecycleHandler {
  private final WidgetPresets presets;
  private final Provider<WidgetRepository> widgetRepository;

  @Inject
  public WidgetCrudMixin(WidgetPresets presets,
                         Provider<WidgetRepository> widgetRepository) {
    this.presets = presets;
    this.widgetRepository = widgetRepository;
  }

  public void generateName(Widget entity) {
    // The new name is derived from the widget's current name; generateUniqueName decides the
    // suffix.
    entity.setName(widgetRepository.get().generateUniqueName(entity));
  }

  public void sanitizeFields(Widget entity) {
    // Jsoup removes every tag but leaves entities escaped. Unescaping turns "&amp;" back into "&",
    // so the 50-character cut applies to plain text.
    entity.setLabel(StringUtils.left(StringEscapeUtils.unescapeHtml4(Jsoup.clean(entity.getLabel(), Whitelist.none())), 50));
    entity.setName(StringUtils.left(StringEscapeUtils.unescapeHtml4(Jsoup.clean(entity.getName(), Whitelist.none())), 50));
  }

  public void validateGlobalModule(Widget widget) {
    if (!Truthiness.truthy(widget.getLabel())) {
      throw new BadRequestException("Please enter a label for your global module.");
    }
    // The name check counts non-deleted widgets in the portal, archived ones included, with the
    // same name and a different id, so a widget never clashes with itself.
    if (widgetRepository.get().listFor(widget.getPortalId().intValue(), ModelQuery.builder()
        .whereNotDeleted()
        .addCondition(DSL.field(DSL.name("name"), String.class).eq(widget.getName()))
        .addCondition(DSL.field(DSL.name("id"), Long.class).ne(widget.getId()))
        .asQuery()).size() > 0) {
      throw new BadRequestException(String.format("A widget with the name '%s' already exists", widget.getName()));
    }
    // Unlike the name check, widgets with a non-zero archived_at do not block a label.
    if (widgetRepository.get().listFor(widget.getPortalId().intValue(), ModelQuery.builder()
        .whereNotDeleted()
        .addCondition(DSL.field(DSL.name("archived_at"), Long.class).eq(0L))
        .addCondition(DSL.field(DSL.name("label"), String.class).eq(widget.getLabel()))
        .addCondition(DSL.field(DSL.name("id"), Long.class).ne(widget.getId()))
        .asQuery()).size() > 0) {
      throw new BadRequestException(String.format("A global module with the name \"%s\" already exists. Please choose a different label, or archive the current version of \"%s.\"", widget.getLabel(), widget.getLabel()));
    }
    // Allowed types are those whose presets list global_widgets among their screens.
    if (!presets.getGlobalWidgetTypes().contains(widget.getType())) {
      throw new BadRequestException(String.format("Widgets of the type '%s' cannot be made into global modules.", widget.getType()));
    }
  }


  @Override
  public void afterClear(Model model) {
    validateGlobalModule((Widget) model);
  }

  @Override
  public void beforeClear(Model model) {
    sanitizeFields((Widget) model);
  }

  @Override
  public void afterMerge(Model model) {
    generateName((Widget) model);
  }
}
