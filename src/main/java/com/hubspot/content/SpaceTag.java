package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

/**
 * Empty module used for spacing beside another module in a row.
 */
@JinjavaDoc(
    value = "Used to add an empty module for spacing to the left or right of another module in a row",
    snippets = {
        @JinjavaSnippet(
            code = "{% space \"space\" %}"
        ),
        @JinjavaSnippet(
            code = "{% space \"my_spacer\" label=\"Horizontal Spacer\" %}"
        )
    }
)
public class SpaceTag extends TextValueTag {

  private static final long serialVersionUID = -6482875121795359153L;

  /**
   * @return The name used in Jinja syntax which is used to identify this tag.
   */
  @Override
  public String getName() {
    return "space";
  }

  /**
   * Renders nothing.
   *
   * @param definition {@see WidgetDefinition}
   * @param context {@see WidgetContext}
   *
   * @return Empty string.
   */
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // This override replaces TextValueTag.render entirely, so a value attribute is never read or
    // rendered, and no defaults are applied.
    return "";
  }
}
