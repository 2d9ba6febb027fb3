/*
 * Renders the page header from site settings. It outputs an img tag with fixed size limits when a
 * logo source is truthy, and otherwise an h1 containing the company name.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

/**
 * Standard page header, with logo and company name
 *
 */
@JinjavaDoc(
    value = "Standard page header, with logo and company name",
    hidden = true
)
public class PageHeaderTag extends AbstractTag {
  private static final long serialVersionUID = 5028627320770481784L;

  @Override
  public String getName() {
    return "page_header";
  }

  @Override
  public String render(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    SiteSettings settings = context.getSiteSettings();

    // A falsy logo source, such as an empty one, falls back to the text heading.
    if (!Truthiness.truthy(settings.getLogoSrc())) {
      return "<h1>" + settings.getCompanyName() + "</h1>";
    }

    return "<img class=\"logo\" style=\"max-width:400px; max-height:100px; width:auto;\" src=\"" +
        settings.getLogoSrc() +
        "\">";
  }
}
