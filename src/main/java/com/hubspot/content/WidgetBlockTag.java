package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.tag.Tag;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Renders a widget whose attribute values are set by nested widget_attribute tags.
 */
@JinjavaDoc(
    value = "A widget block can be used to define widget attribute values with rich content, using widget_attribute tags",
    params = {
        @JinjavaParam(value = "widgetType", type = "valid HubL module type")
    },
    snippets = {
        @JinjavaSnippet(
          code = "{% widget_block rich_text \"my_text_block\" overrideable=True, label=\"Right Column\" %}\n" +
              "{% widget_attribute \"html\" %}\n" +
              "<h2>Something Powerful</h2>\n" +
              "<p>Some paragraph content...</p>\n" +
              "{% end_widget_attribute %}\n" +
              "{% end_widget_block %}"
        )
    }
)
public class WidgetBlockTag extends AbstractTag {

  private static final long serialVersionUID = 5368871702739828856L;

  /** Jinja end tag, enclosing the content of the HubL tag. */
  @Override
  public String getEndTagName() {
    return "end_widget_block";
  }

  @Override
  public String getName() {
    return "widget_block";
  }

  /**
   * Renders a widget_block tag to an HTML string.
   *
   * @param tagNode The {@see TagNode} containing contextual information for the tag being rendered.
   * @param interpreter The {@see JinjavaInterpreter} rendering the template.
   *
   * @return An HTML string representation of tag.
   */
  @Override
  public String renderTag(TagNode tagNode, JinjavaInterpreter interpreter) {
    // For `rich_text "my_text_block" overrideable=True`, widgetType is "rich_text" and rest is
    // everything after the first space. With no space, rest is empty.
    String helpers = tagNode.getHelpers().trim();
    String widgetType = StringUtils.substringBefore(helpers, " ");
    String rest = StringUtils.substringAfter(helpers, " ");
    Tag tag = interpreter.getContext().getTag(widgetType);

    // A tag that is missing or is not a WidgetTag adds a syntax error and renders nothing. The
    // children are never rendered.
    if (tag == null || !WidgetTag.class.isAssignableFrom(tag.getClass())) {
      interpreter.addError(TemplateError.fromSyntaxError(
          new InterpretException(String.format("Tag %s is not a WidgetTag", widgetType), tagNode.getLineNumber())
      ));
      return "";
    }

    WidgetTag widgetTag = (WidgetTag) tag;

    Map<String, Object> attributes = new HashMap<>();
    // The children render while this map sits in the context under widget_attributes. Their output
    // is discarded, and only entries they place in the map are kept.
    interpreter.getContext().put("widget_attributes", attributes);

    // render the children, which should include widget_attribute tags
    for (Node child : tagNode.getChildren()) {
      child.render(interpreter);
    }
    // Afterwards the key holds null rather than this block's map.
    interpreter.getContext().put("widget_attributes", null);

    WidgetDefinition definition = new WidgetDefinitionParser(tagNode, rest, interpreter).build();

    // merge in the attributes for any attributes nested inside the widget_block
    definition.mergeParams(attributes, false);

    // A missing name adds a fatal error, but rendering continues.
    if (!Truthiness.truthy(definition.getName())) {
      interpreter.addError(new TemplateError(
          TemplateError.ErrorType.FATAL,
          TemplateError.ErrorReason.MISSING,
          TemplateError.ErrorItem.TAG,
          getName() + " tag missing required name",
          "",
          interpreter.getLineNumber(),
          null,
          ErrorCode.TAG_MISSING_NAME,
          ImmutableMap.of("tag", getName())
      ));
    }

    definition.putParam("is_widget_block", true); // tag is widget_block instead of regular widget
    definition.putParam("widget_type", widgetType);
    definition.putParam("org_tag", getName());
    definition.setType(widgetType); // the type is the nested widget type, not the tag name

    // add definition to the widget context
    WidgetContext widgetContext = new WidgetContext(interpreter.getContext());

    // When exporting, the widget is configured and registered in the template context, and the tag
    // outputs nothing. Otherwise the nested widget tag renders it as a container widget.
    if (definition.isExportToTemplateContext()) {
      widgetTag.configure(definition);
      widgetContext.putWidgetData(definition);
      widgetContext.addWidget(definition.toTemplateDefinition());

      // Render nothing - data is exported to the template context
      return "";
    } else {
      widgetContext.addContainerWidget(definition);
      return widgetTag.renderWidget(definition, widgetContext, interpreter);
    }
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Never used for output, because renderTag is overridden and does not call this.
    return null; // rendering is handled by renderTag
  }
}
