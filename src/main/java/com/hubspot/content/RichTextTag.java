/*
 * Renders a rich text block: it takes the definition's html param, or else its value param, and
 * renders that text through the current interpreter. In preview with the in-page editor UI, a
 * marker comment is appended first. applyDefaults copies a truthy value param into html.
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
 * A block of text and content that can be styled with the editor.
 *
 */
@JinjavaDoc(
    value = "A block of text and content that can be styled with the editor.",
    params = {
      @JinjavaParam(
          value = "html",
          desc = "Sets the default content of the rich text module"
      )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% rich_text \"rich_text\" %}"
        ),
        @JinjavaSnippet(
	code = "{% rich_text \"my_rich_text\" label=\"Enter text here\" html=\"<p>My rich text default content</p>\" %}"
        ),
        @JinjavaSnippet(
	code = "{% widget_block rich_text \"right_column\" overrideable=True, label=\"Right Column\" %}\n" +
	    "{% widget_attribute \"html\" %}\n" +
	    "<h2>Something Powerful</h2>\n" +
	    "<p>Some paragraph content...</p>\n" +
	    "{% end_widget_attribute %}\n" +
	    "{% end_widget_block %}"
        )
    }
)
public class RichTextTag extends AbstractTag {
  private static final long serialVersionUID = 4614966661187483974L;
  // Only the html attribute is reported as supported.
  private static final Set<String> supportedAttributes = ImmutableSet.of("html");
  private static final String PREVIEW_RENDER_MARKER = "<!--hs-preview-render-marker-->";

  @Override
  public String getName() {
    return "rich_text";
  }

  @Override
  public Set<String> getSupportedAttributes() {
    return supportedAttributes;
  }

  @Override
  public String render(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    prepareDefinition(definition);

    // Lookup order is html, then value, then "": with no html and value "<p>x</p>", the text is
    // "<p>x</p>".
    String html = getHtmlValue(definition);

    // The marker is appended only when both the preview buffer and the in-page editor UI flags are
    // set.
    if (
      context.getBufferMode().isPreview() &&
      context.getBundleRequest().getInpageEditorUI()
    ) {
      html += PREVIEW_RENDER_MARKER;
    }

    // The text, marker included, is rendered with the interpreter current on this thread.
    return JinjavaInterpreter.getCurrent().renderFlat(html);
  }

  @Override
  public void applyDefaults(WidgetDefinition definition) {
    // A truthy value overwrites any existing html param; an empty value leaves html untouched.
    if (Truthiness.truthy(definition.getString("value", ""))) {
      definition.putParam("html", definition.getString("value", ""));
    }
  }

  private String getHtmlValue(WidgetDefinition definition) {
    return definition.getString("html", definition.getString("value", ""));
  }
}
