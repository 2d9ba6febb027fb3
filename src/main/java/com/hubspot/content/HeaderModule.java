/*
 * Renders one line of text, produced by the parent text tag, inside a heading element. It also
 * marks the render context as having a header tag.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

@JinjavaDoc(value = "One line of text to be displayed in a large font size", 
params = {
    @JinjavaParam(value = "header_tag", defaultValue = "h1", desc = "Select which heading tag to render (h1-h6)"),
    @JinjavaParam(value = "value", desc = "Renders default text within the heading module")
  },
snippets = {
    @JinjavaSnippet(
      code = "{% header \"header\" %}"), 
    @JinjavaSnippet(
      code = "{% header \"my_header\" header_tag=\"h1\", overrideable=True, value=\"A clear and bold header\", label=\"Header\" %}")
  })
public class HeaderModule extends TextValueTag {

  private static final long serialVersionUID = -912857490697214359L;
  private final static Set<String> CONTENT_EDITABLE_KEYS = ImmutableSet.of("value");
  @Override
  public String getName() {
    return "header";
  }

  @Override
  public Set<String> getContentEditableKeys() {
    return CONTENT_EDITABLE_KEYS;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    applyContentEditableKeys(definition);
    // Sets has_header_tag in the shared render context for other code that reads it.
    context.put("has_header_tag", true);

    // Uses the raw param value and falls back to "h1" when it is falsy. Any other value is passed
    // through as the tag name without checks.
    String headerTag = Truthiness.truthyOr(definition.getRawParams().get("header_tag"), "h1").toString();

    return String.format("<%s>%s</%s>", headerTag, super.render(definition, context), headerTag);
  }
}
