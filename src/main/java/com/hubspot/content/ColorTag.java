/*
 * Renders a color module by resolving the widget's attributes and then emitting its "color"
 * parameter as plain text, with no surrounding markup.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

@JinjavaDoc(
  value = "A color picker module",
  params = {
    @JinjavaParam(
      value = "color",
      desc = "A default HEX color value for the color picker module"
    )
  },
  snippets = {
    @JinjavaSnippet(code = "{% color \"color\" %}"),
    @JinjavaSnippet(
      code = "{% color \"my_color_picker\" label=\"Choose a color\", color=\"#000000\", no_wrapper=True %}"
    )
  }
)
public class ColorTag extends AbstractTag {

  private static final long serialVersionUID = 2041978766245963329L;

  private static final Set<String> ATTRIBUTE_NAMES = ImmutableSet.of(
    "select_blog",
    "title",
    "response_message"
  );

  @Override
  public String getName() {
    return "color";
  }

  @Override
  public Set<String> getAttributeNames() {
    // Returns a shared immutable set, so callers cannot change the attribute list.
    return ATTRIBUTE_NAMES;
  }

  @Override
  public String render(WidgetDefinition widget, WidgetContext context) {
    // Attributes are resolved before color is read so that any value they supply is visible to
    // getString; a widget without a color yields an empty string.
    resolveAttributes(widget);
    return widget.getString("color", "");
  }
}
