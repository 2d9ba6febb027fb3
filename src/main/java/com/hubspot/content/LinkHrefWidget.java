/*
 * Renders the link_href tag as nothing but the url parameter, with no HTML escaping and no
 * surrounding markup.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

@JinjavaDoc(
  value = "A link href value",
  hidden = true,
  params = @JinjavaParam("url")
)
public class LinkHrefWidget extends AbstractTag {
  private static final long serialVersionUID = -5166859317658749883L;

  @Override
  public String getName() {
    return "link_href";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // A missing url yields an empty string rather than null.
    return definition.getString("url", "");
  }
}
