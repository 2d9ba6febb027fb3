/*
 * Renders a custom module by loading its definition and mapping each declared field to a widget
 * parameter or the field's default. The module's template source is then rendered in a new
 * interpreter scope with those values bound to widget. The definition comes from an inline
 * widget_definition map or else from the repository by widget_name, with a buffered version
 * applied in template-buffer mode. Ancestor contexts are checked for the same custom_widget_name
 * so that a module including itself fails instead of recursing.
 */
package com.hubspot.content;

import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.CustomWidget;
import com.hubspot.content.model.customwidgets.Field;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.TemplateStateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;

@JinjavaDoc(
  value = "A custom module",
  params = {
    @JinjavaParam(value = "widget_definition", type = "json object"),
    @JinjavaParam(
      value = "widget_name",
      desc = "Specifies the internal Design Manager name of the custom module that you would like to render"
    )
  },
  snippets = {
    @JinjavaSnippet(
      code = "{% custom_widget \"custom_widget\" widget_name=\"Custom Module Name\" %}"
    ),
    @JinjavaSnippet(
      code = "{% custom_widget \"employee_quote\" widget_name=\"Employee Quote\", label=\"Employee image and quote section\" %}"
    )
  }
)
public class CustomWidgetTag extends AbstractTag {

  private static final long serialVersionUID = -5812419642207391191L;

  public static final String TAG_NAME = "custom_widget";

  private final BufferRepository bufferRepository;
  private final CustomWidgetRepository customWidgetRepository;

  @Inject
  public CustomWidgetTag(
    BufferRepository bufferRepository,
    CustomWidgetRepository customWidgetRepository
  ) {
    this.bufferRepository = bufferRepository;
    this.customWidgetRepository = customWidgetRepository;
  }

  @Override
  public String getName() {
    return TAG_NAME;
  }

  @Override
  public String render(WidgetDefinition widget, WidgetContext context) {
    CustomWidget def = findWidget(
      context.getPortalId(),
      widget,
      context.getBufferMode()
    );
    String widgetName;
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();

    if (interpreter == null) {
      // A current interpreter is required for dependency tracking, self-reference detection and
      // rendering, so its absence is fatal.
      throw new RuntimeException("interpreter instance is null");
    }

    widgetName = Objects.toString(widget.getParams().get("widget_name"), null);

    if (widgetName != null) {
      // The scope opened below stores custom_widget_name, so an ancestor context holding this name
      // means the module is already rendering further up the chain.
      if (
        getParentContexts(interpreter.getContext())
      .stream()
      .anyMatch(path -> widgetName.equals(path.get("custom_widget_name")))
      ) {
        throw new TemplateStateException(
          String.format("Custom module '%s' references itself", widgetName),
          interpreter.getLineNumber()
        );
      }
      interpreter
        .getContext()
        .addDependency(DependencyType.CUSTOM_WIDGET.getType(), widgetName);
    }

    // A definition without a truthy id, such as the empty placeholder returned when no module was
    // found, is output as its raw source without any field mapping.
    if (!Truthiness.truthy(def.getId())) {
      return def.getSource();
    }

    String source = def.getSource();

    Map<String, Object> mappedWidgetFields = new HashMap<>();

    Map<String, String> fieldTypes = new HashMap<>();
    for (Field f : def.getFields()) {
      String fieldType = f.getType();
      String fieldName = f.getName();

      fieldTypes.put(fieldName, fieldType);

      String defaultValueStr = f.getDefaultValueAsString();
      List<String> subFields = f.getValueSuffixes();

      // Fields without value suffixes map to a single string: the widget parameter of the same
      // name, else the default, else an empty string.
      if (subFields == null || subFields.isEmpty()) {
        String strVal = widget.getString(
          fieldName,
          defaultValueStr == null ? "" : defaultValueStr
        );
        mappedWidgetFields.put(fieldName, strVal);
      } else {
        // Suffixed fields map to an ordered map. For example, a field "link" with suffixes url and
        // target reads link_url and link_target, defaulting each to the matching key of the JSON
        // default, or to null when there is no default.
        Map<String, String> subFieldStrVals = new LinkedHashMap<>();
        for (final String subFieldName : subFields) {
          subFieldStrVals.put(
            subFieldName,
            widget.getString(
              fieldName + "_" + subFieldName,
              f.getDefaultValue() == null
                ? null
                : f.getDefaultValueAsJsonNode().path(subFieldName).asText(null)
            )
          );
        }
        mappedWidgetFields.put(fieldName, subFieldStrVals);
      }
    }
    widget.putParam("field_types", fieldTypes);

    // Closing the scope restores the outer context, so the variables bound here are visible only
    // while this source renders.
    try (JinjavaInterpreter.InterpreterScopeClosable closable = interpreter.enterScope()) {
      interpreter.getContext().put("portal_id", context.getPortalId());
      interpreter
        .getContext()
        .put(
          "is_live",
          context.getBufferMode() != null &&
          !context.getBufferMode().isPreview()
        );
      interpreter.getContext().put("widget", mappedWidgetFields);
      interpreter.getContext().put("custom_widget_name", widgetName);
      // parent_custom_widget_name accumulates by appending this widget's name to the inherited
      // value with no separator; for example, inherited "a" and widget "b" give "ab".
      interpreter
        .getContext()
        .put(
          "parent_custom_widget_name",
          interpreter.getContext().get("parent_custom_widget_name", "") +
          widget.getName()
        );
      return interpreter.render(source);
    } catch (Exception e) {
      interpreter.addError(TemplateError.fromException(e));
      return (
        "<!-- Error rendering custom widget tag: " +
        StringEscapeUtils.escapeHtml4(e.getMessage()) +
        " -->"
      );
    }
  }

  private CustomWidget findWidget(
    int portalId,
    WidgetDefinition widgetDefinition,
    BufferMode bufferMode
  ) {
    Map<String, Object> def = widgetDefinition.getMap("widget_definition");
    if (def != null) {
      return JsonUtils.getMapper().convertValue(def, CustomWidget.class);
    }

    Optional<CustomWidget> opt = this.customWidgetRepository.findByName(
        portalId,
        widgetDefinition.getString("widget_name", "")
      );

    // Buffered edits are applied only when a module was found and the render is in template-buffer
    // mode; the found object is changed in place.
    if (opt.isPresent() && bufferMode != null && bufferMode.getIsTemplateBuffer()) {
      Optional<? extends AbstractModelBuffer<CustomWidget>> bufferOpt = this.bufferRepository.findSlaveBuffer(
          opt.get()
        );
      if (bufferOpt.isPresent()) {
        bufferOpt.get().applyBufferTo(opt.get());
      }
    }

    // An unknown name yields a new empty CustomWidget rather than null.
    return opt.orElseGet(CustomWidget::new);
  }

  // Collects every ancestor of the context, nearest first, excluding the context itself.
  private static List<Context> getParentContexts(Context context) {
    List<Context> ancestors = new ArrayList<>();
    Context parent = context.getParent();
    while (parent != null) {
      ancestors.add(parent);
      parent = parent.getParent();
    }
    return ancestors;
  }
}
