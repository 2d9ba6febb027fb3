/*
 * Registers the raw_html tag on top of TextTag, adding an explicit prepareDefinition call on the
 * definition before delegating to the inherited render.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

/**
 * Insert custom HTML module
 *
 */
@JinjavaDoc(
    value = "Insert custom HTML module",
    params = @JinjavaParam(
        value = "value",
        desc = "Sets the default content HTML of the module"
    ),
    snippets = {
        @JinjavaSnippet(
            code = "{% raw_html \"raw_html\" %}"
        ),
        @JinjavaSnippet(
	code = "{% raw_html \"my_raw_html\" label=\"Enter HTML here\", value=\"<div>My HTML Block</div>\" %}"
        )
    }
)
public class RawHtmlTag extends TextTag {
  private static final long serialVersionUID = -9029818671328743721L;
  // Public so other code can refer to this tag by name.
  public static final String RAW_HTML_NAME = "raw_html";

  @Override
  public String getName() {
    return RAW_HTML_NAME;
  }

  @Override
  public String render(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    // Preparation must run before super.render so the inherited rendering sees the prepared
    // definition.
    prepareDefinition(definition);

    return super.render(definition, context);
  }
}
