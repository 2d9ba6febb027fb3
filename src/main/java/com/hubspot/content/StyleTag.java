/*
 * Handles the bodiless style tag by setting has_style_tag in the widget context and printing a
 * fixed HTML comment instead of any stylesheet markup.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

@JinjavaDoc(value = "", hidden = true)
public class StyleTag extends WidgetTag {

  private static final long serialVersionUID = -4437043369717883538L;

  @Override
  public String getName() {
    return "style";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

  @Override
  public String renderWidget(WidgetDefinition definition, WidgetContext context, JinjavaInterpreter interpreter) {

    // Set on every render, overwriting any earlier value under that key.
    context.put("has_style_tag", true);

    definition.putParam("no_wrapper", true);
    definition.putParam("no_marker", true);

    return "<!-- The style tag has been deprecated. Attached stylesheets are included in the required_head_tags page variable. -->";
  }
}
