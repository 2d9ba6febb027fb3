/*
 * Renders a widget stored in the widget repository in place of the tag. It records a dependency on
 * the widget's label and looks the stored widget up by portal and name. It then builds a fresh
 * definition from the stored type and JSON body and hands that to the WidgetTag registered for the
 * stored type. A missing stored widget or an unregistered type yields empty output.
 */
package com.hubspot.content;

import com.hubspot.content.data.widgets.WidgetRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Widget;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

@JinjavaDoc(
    value = "A global widget is one which can be shared across templates",
    params = {
        @JinjavaParam(value = "global_widget_name", desc = "Global module name")
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% global_widget \"global_widget\" %}"
        ),
        @JinjavaSnippet(
            code = "{% global_widget \"facebook_fan_box\" overrideable=False, label='Facebook Fan Box' %}"
        )
    }
)
public class GlobalWidgetTag extends WidgetTag {

  private static final long serialVersionUID = -3720092379680924804L;

  // Supplied by injection and queried on every render.
  private WidgetRepository widgetRepository;

  @Inject
  public GlobalWidgetTag(WidgetRepository widgetRepository) {
    this.widgetRepository = widgetRepository;
  }

  @Override
  public String getName() {
    return "global_widget";
  }

  @Override
  public String getEndTagName() {
    // A null end tag name makes this a bodiless tag.
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String renderWidget(WidgetDefinition definition, final WidgetContext context, JinjavaInterpreter interpreter) {
    // Normalizes the alias, so orig_type below records global_widget for either tag name.
    if ("global_module".equals(definition.getType())) {
      definition.setType("global_widget");
    }

    // The label param, or else the tag's name, is the dependency key; when both are null no
    // dependency is recorded.
    String widgetLabel = definition.getString("label", definition.getName());
    if (widgetLabel != null) {
      interpreter.getContext().addDependency(DependencyType.GLOBAL_WIDGET.getType(), widgetLabel);
    }

    Integer portalId = context.getPortalId();

    // global_widget_name overrides the tag's own name for the lookup; e.g. a tag named header with
    // global_widget_name footer renders the stored widget named footer.
    String globalWidgetName = definition.getString("global_widget_name", definition.getName());

    Optional<Widget> globalWidget = widgetRepository.findByName(portalId, globalWidgetName);
    if (!globalWidget.isPresent()) {
      return "";
    }

    WidgetTag widgetTag = context.getWidgetTag(globalWidget.get().getType());

    // The new definition keeps the tag's name and line but takes its type and params from the
    // stored widget. Params written on the tag are dropped, except the few copied below.
    WidgetDefinition globalDefinition = new WidgetDefinition(globalWidget.get().getType(),
        definition.getName(),
        definition.getLineNumber(),
        Json.mapper.convertValue(globalWidget.get().getJsonBody(), Json.objectMapType));

    // Checked only after the definition is built; an unknown type gives empty output with no
    // template error.
    if (widgetTag == null) {
      return "";
    }

    globalDefinition.putParam("global", true);
    globalDefinition.putParam("orig_type", definition.getType());
    globalDefinition.putParam("parent_flex_area", definition.getString("parent_flex_area", null));
    // Uses the stored label when it is truthy, otherwise the stored widget's name.
    globalDefinition.putParam("label", Truthiness.truthyOr(globalWidget.get().getLabel(), globalWidget.get().getName()));
    globalDefinition.putParam("no_wrapper", definition.getBoolean("no_wrapper", false));

    // always set on the global widget's own definition
    globalDefinition.getExtraWrapperAttrs().put("data-global-widget-id", globalWidget.get().getId());

    // also set on the calling definition when no_wrapper is given
    if (definition.getBoolean("no_wrapper", false)) {
      definition.getExtraWrapperAttrs().put("data-global-widget-id", globalWidget.get().getId());
    }

    // Calls the target's renderWidget directly rather than render2, so no second definition is
    // parsed and in_container is left as the caller set it.
    return widgetTag.renderWidget(globalDefinition, context, interpreter);
  }
}
