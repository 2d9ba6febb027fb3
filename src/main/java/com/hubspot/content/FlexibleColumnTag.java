/*
 * Renders a widget container tag. It first renders the tag's child nodes with the in-container
 * flag set, so that nested widget tags record themselves in the shared context. It then chooses
 * which widgets to output: the widgets recorded from the template, or, for saved content, the
 * widgets stored in the content's container of the same name. Each chosen child is rendered
 * through its own widget tag, and the results are joined and wrapped. Afterwards, even on failure,
 * the container's definition is recorded in the context with its allowed params and snapshots of
 * the template widgets.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Page;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
    value = "Flexible column",
    snippets = {
        @JinjavaSnippet(
            code = "{% widget_container \"widget_container\" %}\n{% end_widget_container %}"
        ),
        @JinjavaSnippet(
            code = "{% widget_container \"my_flexible_column\" %}\n" +
                   "    {% rich_text \"my_rich_text\" %}\n" +
                   "    {% rich_text \"second_rich_text\" %}\n" +
                   "{% end_widget_container %}")
    }
)
public class FlexibleColumnTag extends WidgetTag {
  private static final long serialVersionUID = 1828731616948379679L;

  public static final String WIDGET_CONTAINER_NAME = "widget_container";

  @Override
  public String getName() {
    return WIDGET_CONTAINER_NAME;
  }

  @Override
  public String getEndTagName() {
    return "end_widget_container";
  }

  // A child of type gallery becomes an image_slider with the same name, parent and line, after
  // version "1" is put into the gallery's params map. Any other type is returned unchanged.
  private WidgetDefinition toImageSlider(WidgetDefinition widget) {
    if (widget.getType().equals("gallery")) {
      Map<String, Object> params = widget.getParams();
      params.put("version", "1");
      return new WidgetDefinition("image_slider", widget.getName(), widget.getParentName(), widget.getLineNumber(), params);
    }

    return widget;
  }

  @Override
  public String render2(final TagNode tagNode, final JinjavaInterpreter interpreter) {
    WidgetContext widgetContext = new WidgetContext(interpreter.getContext());
    WidgetDefinition widgetDefinition = new WidgetDefinitionParser(tagNode, tagNode.getHelpers(), interpreter).build();
    Content content = resolveContent(tagNode, widgetContext);

    // This stays empty if rendering the children throws, so the finally block then records the
    // container with no widgets.
    List<WidgetDefinition> widgets = Collections.emptyList();

    // This must be set before the children render, because addContainerWidget only records widgets
    // while the flag is true. The finally block resets it.
    widgetContext.put(WidgetContext.IN_CONTAINER, Boolean.TRUE);

    try {
      widgets = renderChildWidgets(tagNode, interpreter, widgetContext, widgetDefinition);

      Optional<List<WidgetDefinition>> optionalWidgets;
      // mock content and template previews use the widgets rendered from the template
      if (StringUtils.contains(content.getHeader(), "mockcontentheaderheader") || widgetContext.getBufferMode().getIsTemplatePreview()) {
        optionalWidgets = Optional.empty();
      } else {
        // If the content has no container of this name, or the container has no widgets list, the
        // result is empty and the template's widgets are used below. A container whose list is
        // empty yields an empty list, so nothing is rendered.
        optionalWidgets = findWidgetsInContent(content, widgetDefinition.getName());
      }

      List<String> renderedChildren = new ArrayList<>();

      for (WidgetDefinition child : optionalWidgets.orElse(widgets)) {
        String rendered;
        child = toImageSlider(child);
        try {
          // renderWidget applies per_widget_wrapper_html to each child
          rendered = renderWidget(widgetDefinition, child, widgetContext, interpreter);
        } catch (WebApplicationException e) {
          // A web application exception aborts the whole container. Any other failure becomes an
          // HTML comment naming the child, or blank if the name is falsy, plus a template error,
          // so the remaining children still render.
          throw e;
        } catch (Exception e) {
          rendered = String.format(
              "<!-- error rendering the widget %s -->",
              Truthiness.truthyOr(child.getName(), "")
          );
          interpreter.addError(TemplateError.fromException(e, interpreter.getLineNumber()));
        }
        renderedChildren.add(rendered);
      }

      String rendered = StringUtils.join(renderedChildren, "\n");

      WidgetWrapper wrapper = widgetDefinition.getContainerWrapper(interpreter);

      // When no container wrapper is configured, the standard wrap is used instead, with the
      // container's type and the context's wrap_field_tag attribute.
      if (wrapper == WidgetWrapper.EMPTY) {
        return wrap(
            widgetContext.getContent(),
            rendered,
            widgetDefinition,
            widgetDefinition.getType(),
            widgetContext.getAttribute("wrap_field_tag", String.class),
            "",
            ""
        );
      }

      return wrapper.render(rendered);
    } finally {
      // The flag is cleared before addWidget runs, so the container itself goes into all_widgets
      // rather than widgets_in_containers.
      widgetContext.put(WidgetContext.IN_CONTAINER, Boolean.FALSE);

      Map<String, Object> params = buildContainerParams(widgetDefinition);

      // This replaces any "widgets" param copied from the tag with snapshots of the
      // template-rendered widgets, not the widgets read from the content.
      params.put("widgets", toWidgetModels(widgets));

      WidgetDefinition modifiedWidgetDefinition = new WidgetDefinition(
          widgetDefinition.getType(),
          widgetDefinition.getName(),
          widgetDefinition.getLineNumber(),
          params
      );
      widgetContext.addWidget(modifiedWidgetDefinition.toTemplateDefinition(false));
    }
  }

  // Without content in the context, a new Page is built that carries the portal id and, if
  // present, the content group id. Email content in validation mode is rejected at the tag's line.
  private Content resolveContent(TagNode tagNode, WidgetContext widgetContext) {
    Content content = widgetContext.getContent();
    if (content == null) {
      content = new Page();
      content.setPortalId(widgetContext.getPortalId());
      ContentGroup contentGroup = widgetContext.getContentGroup();
      if (contentGroup != null) {
        content.setContentGroupId(contentGroup.getId());
      }
    }

    if (Category.EMAIL == content.getCategory() && BooleanUtils.isTrue(widgetContext.getAttribute("is_validation_mode", Boolean.class))) {
      throw new InterpretException("You cannot include a widget container in an email template", tagNode.getLineNumber());
    }
    return content;
  }

  // Only allow-listed keys that the tag's params contain are copied, so absent keys stay absent.
  private Map<String, Object> buildContainerParams(WidgetDefinition widgetDefinition) {
    Map<String, Object> params = new HashMap<>();
    for (String key : CONTAINER_PARAM_KEYS) {
      if (widgetDefinition.getParams().containsKey(key)) {
        params.put(key, widgetDefinition.getParams().get(key));
      }
    }
    return params;
  }

  private static final Set<String> CONTAINER_PARAM_KEYS = ImmutableSet.of(
      "widgets",
      "allowed_widget_types",
      "add_widget_label",
      "label",
      "widget_attribute",
      "tag",
      "type",
      "max_widgets",
      "per_widget_wrapper_html",
      "module_title_tag"
  );

  private List<ModuleDefinition> toWidgetModels(List<WidgetDefinition> widgetDefinitions) {
    List<ModuleDefinition> models = new ArrayList<>();
    for (WidgetDefinition w : widgetDefinitions) {
      models.add(w.toSnapshot());
    }
    return models;
  }

  // The child nodes are rendered only for their side effects. Their output is discarded, and the
  // widgets they register under CONTAINER_WIDGETS are returned.
  private List<WidgetDefinition> renderChildWidgets(final TagNode tagNode, final JinjavaInterpreter interpreter, final WidgetContext widgetContext, final WidgetDefinition widgetDefinition) {
    widgetContext.put("container_name", widgetDefinition.getName());
    // The list is cleared first so that widgets left over from an earlier container are not
    // counted here.
    widgetContext.removeAttribute(WidgetContext.CONTAINER_WIDGETS);
    try {
      for (Node node : tagNode.getChildren()) {
        node.render(interpreter);
      }

      // The list is copied before the finally block removes the attribute. With no registered
      // children, the result is an empty list.
      return new ArrayList<>(widgetContext.getAttributeOrDefault(WidgetContext.CONTAINER_WIDGETS, List.class, Collections.emptyList()));
    } finally {
      widgetContext.removeAttribute("container_name");
      widgetContext.removeAttribute(WidgetContext.CONTAINER_WIDGETS);
    }
  }

  // Each stored widget map is copied, and its body entries are moved to the top level, overriding
  // same-named keys. The name becomes "widget_" plus the id, and the line is 0. For example, {id:
  // 7, type: rich_text, body: {html: "x"}} becomes a rich_text named widget_7 with params id, type
  // and html.
  private Optional<List<WidgetDefinition>> findWidgetsInContent(Content content, String containerName) {
    Map<String, Object> container = content.getWidgetContainer(containerName);

    List<WidgetDefinition> widgets = new ArrayList<>();

    if (container != null) {
      List<Map<String, Object>> widgetModels = (List<Map<String, Object>>) container.get("widgets");

      if (widgetModels != null) {
        for (Map<String, Object> w : widgetModels) {
          Map<String, Object> params = new HashMap<>(w);
          String type = (String) w.get("type");
          String widgetName = "widget_" + w.get("id");
          Map<String, Object> body = (Map<String, Object>) params.getOrDefault("body", Collections.emptyMap());
          params.remove("body");
          params.putAll(body);
          WidgetDefinition widget = new WidgetDefinition(type, widgetName, 0, params);

          if ("global_widget".equals(widget.getType())) {
            // keep the global widget's name as its own param
            String globalWidgetName = Objects.toString(Truthiness.truthyOr(body.get("global_widget_name"), body.get("name")), "");
            if (Truthiness.truthy(globalWidgetName)) {
              widget.putParam("global_widget_name", globalWidgetName);
            }
          }

          widgets.add(widget);
        }

        return Optional.of(widgets);
      }

      return Optional.empty();
    }

    return Optional.empty();
  }

  // For an unregistered type, a syntax error is recorded at the child's line and the child renders
  // as an empty string.
  private String renderWidget(WidgetDefinition parentWidget, WidgetDefinition child, WidgetContext widgetContext, JinjavaInterpreter interpreter) {
    WidgetTag tag = widgetContext.getWidgetTag(child.getType());
    if (tag == null) {
      interpreter.addError(TemplateError.fromSyntaxError(new InterpretException(
          String.format("No tag of type %s found for widget: %s", child.getType(), child.getName()),
          child.getLineNumber()
          )
      ));

      return "";
    }

    String moduleClass = "";
    if ("global_widget".equals(child.getType())) {
      moduleClass = "hs_global_widget";
    }

    // The child is marked with no_wrapper and no_marker before its tag renders it. The div wrap
    // below, with hs_global_widget for global widgets, is added here instead.
    child.putParam("no_wrapper", Boolean.TRUE);
    child.putParam("no_marker", Boolean.TRUE);

    String rendered = applyWrapper(tag.renderWidget(child, widgetContext, interpreter), parentWidget);

    return wrap(
        widgetContext.getContent(),
        rendered,
        child,
        "div",
        moduleClass,
        "");
  }

  private static final Pattern MODULE_HTML_PATTERN = Pattern.compile("\\{\\{\\s*module_html\\s*\\}\\}");

  // Every {{ module_html }} in per_widget_wrapper_html is replaced with the child's HTML. For
  // example, the wrapper "<li>{{ module_html }}</li>" around "<p>a</p>" gives "<li><p>a</p></li>".
  // A blank wrapper, or one without the placeholder, returns the HTML unchanged.
  private String applyWrapper(String rendered, WidgetDefinition widgetDefinition) {
    String wrapper = widgetDefinition.getString("per_widget_wrapper_html", null);

    if (StringUtils.isBlank(wrapper)) {
      return rendered;
    }

    boolean found = false;
    StringBuffer sb = new StringBuffer();
    Matcher matcher = MODULE_HTML_PATTERN.matcher(wrapper);

    while (matcher.find()) {
      // quoteReplacement keeps any $ and backslashes in the HTML literal instead of reading them
      // as group references.
      matcher.appendReplacement(sb, Matcher.quoteReplacement(rendered));
      found = true;
    }
    matcher.appendTail(sb);

    return found ? sb.toString() : rendered;
  }
}
