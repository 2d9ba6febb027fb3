/*
 * Renders the link tag as a single anchor element built from the url and label parameters,
 * carrying a fixed hs-link-widget class.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

import org.apache.commons.lang3.StringEscapeUtils;

@JinjavaDoc(
  value = "Renders a link tag",
  hidden = true,
  params = {
    @JinjavaParam("url"),
    @JinjavaParam("label")
  }
)
public class LinkWidget extends AbstractTag {
  private static final long serialVersionUID = -1510957612702274532L;

  @Override
  public String getName() {
    return "link";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Both values are HTML-escaped before concatenation, so a quote in the url cannot close the
    // href attribute and markup in the label shows as text.
    String url = StringEscapeUtils.escapeHtml4(definition.getString("url", ""));
    String label = StringEscapeUtils.escapeHtml4(definition.getString("label", ""));
    return "<a href=\"" + url + "\" class=\"hs-link-widget\">" + label + "</a>";
  }
}
