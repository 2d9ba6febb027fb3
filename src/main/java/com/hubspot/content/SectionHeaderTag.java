/*
 * Builds a page-header div that holds an h1 for the header text and a secondary-header paragraph
 * with a span for the subheader. Each element is added only when its param is truthy, so a missing
 * param adds no empty tag. The finished markup is then passed through the current Jinjava
 * interpreter, so HubL inside either value is rendered with it.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.Set;

/**
 * Basic tag to print a larger header.
 */
@JinjavaDoc(
    value = "An extra large, centered, header to denote an entire section",
    params = {
        @JinjavaParam(
            value = "header",
            desc = "Text to display in header"
        ),
        @JinjavaParam(
            value = "subheader",
            desc = "Text to display in subheader"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% section_header \"section_header\" %}"
        ),
        @JinjavaSnippet(
            code = "{% section_header \"my_section_header\" header=\"A clear and bold header\", subheader=\"A more subdued subheader\", label=\"Sidebar Header\" %}"
        )
    }
)
public class SectionHeaderTag extends AbstractTag {

  private static final long serialVersionUID = -3420228099525012576L;
  private static final Set<String> supportedAttributes = ImmutableSet.of(
      "header",
      "subheader"
  );

  @Override
  public String getName() {
    return "section_header";
  }

  @Override
  public Set<String> getAttributeNames() {
    return supportedAttributes;
  }

  /**
   * Renders the header and subheader to an HTML string.
   *
   * @param definition {@see WidgetDefinition} containing the settings for the header.
   * @param context {@see WidgetContext} containing the request, portal, and hub information.
   * @return An HTML string representation of tag.
   */
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // applyDefaults runs before any param is read, so values it fills in are seen by the getString
    // calls below.
    applyDefaults(definition);
    StringBuilder html = new StringBuilder("<div class=\"page-header section-header\">");

    String header = definition.getString("header", "");
    // The "" fallback fails this check, so a missing header leaves out the h1 entirely.
    if (Truthiness.truthy(header)) {
      html.append("<h1>").append(header).append("</h1>");
    }

    String subheader = definition.getString("subheader", "");
    if (Truthiness.truthy(subheader)) {
      html.append("<p class=\"secondary-header\"><span id=\"hs_cos_wrapper_subheader\" class=\"section-subheader\">");
      html.append(subheader);
      html.append("</span></p>");
    }

    // The wrapper div is always closed, so with neither value set the output is an empty
    // page-header div.
    html.append("</div>");

    // renderFlat runs on the whole assembled string rather than on each value, and
    // JinjavaInterpreter.getCurrent needs an interpreter to be active while render is called.
    return JinjavaInterpreter.getCurrent().renderFlat(html.toString());
  }
}
