/*
 * Registers the same rendering as TextTag under the name "textarea", and inherits TextTag's
 * attribute set, which lists only "value".
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

@JinjavaDoc(
    value = "Creates an editable plaintext text area",
    params = {
        @JinjavaParam(
            value = "value",
            desc = "Sets the default text of the textarea"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% textarea \"textarea\" %}"
        ),
        @JinjavaSnippet(
            code = "{% textarea \"my_textarea\" label=\"Enter plain text block\", value=\"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aenean a urna quis lacus vehicula rutrum.\", no_wrapper=True %}"
        )
    }
)
/**
 * HubL textarea widget.
 */
public class TextareaTag extends TextTag {

  private static final long serialVersionUID = 3600351664854100328L;

  @Override
  public String getName() {
    return "textarea";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Set defaults.
    applyDefaults(definition);

    // The parent is TextTag.render, which calls applyDefaults again before TextValueTag reads and
    // renders "value".
    return super.render(definition, context);
  }
}
