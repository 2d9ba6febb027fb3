/*
 * Registers the "text" tag with "value" as its only listed attribute. Rendering applies defaults
 * and then hands off to TextValueTag, which turns each literal backslash-n pair into a line break
 * and renders the value through the current interpreter.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

/**
 * HubL text widget.
 */
@JinjavaDoc(
    value = "A single line of text with no formatting",
    params = {
        @JinjavaParam(
            value = "value",
            desc = "Sets the default text of the single line text field"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% text \"text\" %}"
        ),
        @JinjavaSnippet(
            code = "{% text \"simple_text_field\" label=\"Enter text here\", value=\"This is the default value for this text field\" %}"
        )
    }
)
public class TextTag extends TextValueTag {

  private static final long serialVersionUID = 7863319886225209038L;
  private static final Set<String> supportedAttributes = ImmutableSet.of("value");
  @Override
  public String getName() {
    return "text";
  }
  @Override
  public Set<String> getAttributeNames() {
    return supportedAttributes;
  }
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Set defaults.
    applyDefaults(definition);

    // Defaults must be in place before this call, because the parent reads "value" straight from
    // the definition.
    return super.render(definition, context);
  }
}
