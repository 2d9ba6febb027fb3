package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.time.Instant;
import java.time.ZoneId;

/**
 * Company copyright information footer
 *
 */
@JinjavaDoc(
    value = "Company copyright information footer",
    snippets = @JinjavaSnippet(
        code = "{% page_footer \"page_footer\" %}"
    )
)
public class PageFooterTag extends AbstractTag {

  private static final long serialVersionUID = -9017006672082305091L;

  @Override
  public String getName() {
    return "page_footer";
  }

  @Override
  public String render(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    SiteSettings settings = context.getSiteSettings();
    ZoneId zone = context.getAttributeOrDefault(
        "default_time_zone",
        ZoneId.class,
        ZoneId.systemDefault()
    );

    // The year is taken at render time in the chosen zone, so around New Year two zones can yield
    // different years for the same instant.
    return Snippets.template("hubl/page-footer-widget")
        .bind("year", Instant.now().atZone(zone).getYear())
        .bind("company_name", settings.getCompanyName())
        .toString();
  }
}
