package com.hubspot.content;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract class for tags that render a value as HTML.
 */
public abstract class TextValueTag extends AbstractTag {

  private static final long serialVersionUID = -5552477598253595940L;

  /**
   * Renders a text value to an HTML string.
   *
   * @param definition {@see WidgetDefinition} containing the value to render.
   * @param context {@see WidgetContext} containing the request, portal, and hub information.
   * @return An HTML string representation of tag.
   */
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    String value = definition.getString("value", "");

    // turn escaped "\n" sequences into real line breaks
    value = StringUtils.replace(value, "\\n", "\n");

    // The value is rendered as template text, so HubL markup inside it is evaluated.
    return JinjavaInterpreter.getCurrent().renderFlat(value);
  }
}
