/*
 * Renders a global widget's whole layout as a single section through FluidLayoutRenderer, wrapped
 * in a div carrying the layout's body class and path.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

import org.apache.commons.lang3.StringEscapeUtils;

public class GlobalWidgetGenerator extends LayoutHtmlGenerator {

  public GlobalWidgetGenerator(Layout layout) {
    super(layout);
  }

  @Override
  public String toHtml() {
    // Render the whole layout inside a single div
    final LayoutSection section = new LayoutSection(getLayout().getLayoutData());
    section.setType("section_delimiter");
    // A null body class or path is written as the text "null", escaped like any other value.
    return "<div class=\"" + StringEscapeUtils.escapeHtml4(String.valueOf(getLayout().getBodyClass())) + "\" " + "data-global-widget-path=\"" + StringEscapeUtils.escapeHtml4(String.valueOf(getLayout().getPath())) + "\">" + createSectionGenerator(section).render() + "</div>";
  }

  @Override
  LayoutRenderer createSectionGenerator(LayoutSection section) {
    return new FluidLayoutRenderer(section);
  }
}
