/*
 * Renders a block tag whose body is the default for one attribute of the content object, which is
 * reached through JavaBean getters and setters. The body comes from the interpreter's
 * widget_attributes map. The property's current value, or the body in template preview, is
 * rendered and written back when the types fit, and it may then be handed to the widget registered
 * for the attribute's container. A per-property context marker, removed in a finally block, stops
 * the same attribute from rendering recursively.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.CaseFormat;
import com.google.seventeen.common.collect.ImmutableMap;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(
  value = "Sets default content in an attribute of the content object, such as content.email_body",
  snippets = @JinjavaSnippet(
    code = "" +
    "{% content_attribute \"email_body\" %}\n" +
    "<p>Your email body default content</p>\n" +
    "{% end_content_attribute %}"
  )
)
public class ContentAttributeTag extends WidgetAttributeTag {

  private static final long serialVersionUID = 758460263690114599L;
  private static final Logger LOG = LoggerFactory.getLogger(
    ContentAttributeTag.class
  );
  /**
   * Maps a template attribute name to the content property it is stored under; names not listed
   * here pass through unchanged.
   */
  private static final Map<String, String> ATTRIBUTE_RENAMES = ImmutableMap.of(
    "email_body",
    "hs_email_body"
  );

  @Override
  public String getName() {
    return "content_attribute";
  }

  @Override
  public String getEndTagName() {
    return "end_content_attribute";
  }

  @Override
  public String renderWidget(
    WidgetDefinition widget,
    WidgetContext context,
    final JinjavaInterpreter interpreter
  ) {
    // For example "email_body" becomes "hs_email_body", which the camel-case conversion below
    // turns into the property name hsEmailBody.
    String name = ATTRIBUTE_RENAMES.getOrDefault(widget.getName(), widget.getName());
    try {
      String body = MapUtils.getString(
        getWidgetAttributes(interpreter),
        widget.getName(),
        ""
      );

      Content content = context.getContent();
      // Without content, or with a name that is not truthy, the body is returned as-is and no
      // default is recorded.
      if (content == null || !Truthiness.truthy(name)) {
        return body;
      }

      context.putAttributeDefault(widget.getName(), body);

      String cName = CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name);
      // If the marker for this property is already set, rendering of it is in progress higher up,
      // so the body is returned instead of recursing.
      if (
        cName.equals(
          context.getAttribute(this.getClass().getName() + "." + cName, String.class)
        )
      ) {
        return body;
      }

      context.put(this.getClass().getName() + "." + cName, cName);
      try {
        PropertyDescriptor propDescriptor = new PropertyDescriptor(cName, content.getClass());

        String value;
        BufferMode bufferMode = context.getBufferMode();
        // Template previews use the tag body unless this is a pre-publish validation
        if (
          !bufferMode.getIsPrePublishValidation() && bufferMode.getIsTemplatePreview()
        ) {
          value = body;
        } else {
          // The getter's result is used when it is non-null; a null property value falls back to
          // the body.
          value = Objects.toString(propDescriptor.getReadMethod().invoke(content), body);
        }

        value = interpreter.renderFlat(value);

        // The rendered string is written back only if the setter's first parameter type accepts a
        // String; otherwise the property keeps its value.
        if (
          propDescriptor
            .getWriteMethod()
            .getParameterTypes()[0].isAssignableFrom(value.getClass())
        ) {
          propDescriptor.getWriteMethod().invoke(content, value);
        }

        Map<String, Object> attributes = content.findWidgetContainer(widget.getName());
        if (attributes == null || !MapUtils.isNotEmpty(attributes)) {
          return value;
        }

        WidgetDefinition wrapper = new WidgetDefinition(
          (String) attributes.get("type"),
          (String) attributes.get("name"),
          0,
          attributes
        );

        if (!Truthiness.truthy(wrapper.getType())) {
          return value;
        }

        WidgetTag tag = context.getWidgetTag(wrapper.getType());
        if (tag == null) {
          return (
            "<!-- No widget found by name: '" + wrapper.getType() + "' -->"
          );
        }

        context.addWidget(wrapper.toTemplateDefinition(false));
        wrapper.putParam("no_wrapper", true);

        widget.setName(wrapper.getName());
        widget.setType(wrapper.getType());
        return tag.renderWidget(wrapper, context, interpreter);
      } finally {
        context.removeAttribute(this.getClass().getName() + "." + cName);
      }
    } catch (IllegalAccessException | InvocationTargetException | IntrospectionException e) {
      interpreter.addError(
        TemplateError.fromUnknownProperty(
          context.getContent(),
          "content." + name,
          widget.getLineNumber()
        )
      );
    } catch (Exception e) {
      LOG.error("Error rendering content attribute tag for attribute name: {}", name, e);
    }

    return "";
  }

  @Override
  public Map<String, Object> getWidgetAttributes(JinjavaInterpreter interpreter) {
    // Lazily creates the widget_attributes map in the interpreter context, so later calls share
    // and fill the same map.
    Map<String, Object> attributes = (Map<String, Object>) interpreter
      .getContext()
      .get("widget_attributes");

    if (attributes == null) {
      attributes = new HashMap<>();
      interpreter.getContext().put("widget_attributes", attributes);
    }

    return attributes;
  }
}
