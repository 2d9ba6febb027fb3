/*
 * Hidden tag that outputs the widget's color parameter verbatim, or an empty string when none is
 * set, without resolving attributes first.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(value = "", hidden = true)
public class CssBackgroundTag extends AbstractTag {

  private static final long serialVersionUID = -6405508173138473965L;

  @Override
  public String getName() {
    return "css_background";
  }

  @Override
  public String render(WidgetDefinition widget, WidgetContext context) {
    return widget.getString("color", "");
  }
}
