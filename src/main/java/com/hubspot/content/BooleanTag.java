/*
 * Renders the "boolean" template tag, a checkbox-style option. Its output comes from the inherited
 * text-value rendering, and the only added step is copying the definition's resolved value into
 * its "value" parameter first.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

@JinjavaDoc(
    value = "A boolean option",
    params = @JinjavaParam(
        value = "value",
        type = "boolean",
        defaultValue = "False",
        desc = "Determines whether the checkbox is checked or unchecked"
    ),
    snippets = {
        @JinjavaSnippet(code = "{% boolean \"boolean\" %}"),
        @JinjavaSnippet(code =
            "{% boolean \"nav_toggle\" label=\"Hide navigation\", value=False," +
                " no_wrapper=True %}"
        ),
    }
)
public class BooleanTag extends TextValueTag {
  private static final long serialVersionUID = -8843124754953564881L;

  @Override
  public String getName() {
    return "boolean";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Writes the result of getValueOrDefault into "value" before super.render runs, so the
    // parameter holds the resolved value and not only the raw one.
    definition.putParam("value", definition.getValueOrDefault());

    return super.render(definition, context);
  }
}
