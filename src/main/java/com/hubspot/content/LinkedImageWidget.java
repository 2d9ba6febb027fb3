/*
 * Renders the linked_image tag by taking the image markup from the parent image tag and, when a
 * destination is set, wrapping it in an anchor. The destination comes from the link parameter, or
 * from url when link is absent. The target comes from an explicit target parameter or is derived
 * from open_in_new_tab. Blank image output short-circuits to an empty string, and a link that
 * Truthiness does not count as truthy returns the image unwrapped.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
  value = "Insert a linked image from File Manager.",
  params = {
    @JinjavaParam(value = "open_in_new_tab", type = "boolean", defaultValue = "False", desc = "Selects whether or not to open the destination URL in another tab"),
    @JinjavaParam(value = "target", desc = "Sets the target attr of link tag"),
    @JinjavaParam(value = "link", desc = "Sets the destination URL of the link that wraps the img tag"),
    @JinjavaParam(value = "alt", desc = "Sets the default alt text for the image"),
    @JinjavaParam(value = "width", type = "number", desc = "Sets the width attribute of the img tag"),
    @JinjavaParam(value = "height", type = "number", desc = "Sets a min-height in a style attribute of the img tag for email templates only"),
    @JinjavaParam(value = "align", desc = "Sets the align attribute of the img tag (right, left, center)"),
    @JinjavaParam(value = "hspace", type = "number", desc = "Sets the hspace attribute of the img tag"),
    @JinjavaParam(value = "style", desc = "Adds inline CSS declarations to the img tag"),
    @JinjavaParam(value = "src", desc = "Populates the src attribute of the img tag")
  },
  snippets = {
    @JinjavaSnippet(code = "{% linked_image \"linked_image\" %}"),
    @JinjavaSnippet(code = "{% linked_image \"my_linked_image\" label=\"My Linked Image\", align=\"left\", alt=\"Click the button\", height=240, hspace=\"3\", link=\"\", src=\"http://mycdn.com/images/my-image.png\", style=\"border: 1px solid red;\", width=400 %}")
  }
)
public class LinkedImageWidget extends ImageTag {
  private static final long serialVersionUID = 7367889253641049272L;

  // Editable values reported for this tag; the set is immutable, so callers cannot add to it.
  private static final Set<String> ALLOWED_ATTRIBUTES = ImmutableSet.of("alt", "src", "link", "open_in_new_tab");

  @Override
  public String getName() {
    return "linked_image";
  }

  @Override
  public Set<String> getEditableValues() {
    return ALLOWED_ATTRIBUTES;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // prepare is called only after the parent has rendered, so any change it makes to the
    // definition does not reach content.
    String content = super.render(definition, context);
    prepare(definition);

    if (StringUtils.isBlank(content)) {
      return "";
    }

    String link = resolveLink(definition);
    if (!Truthiness.truthy(link)) {
      return content;
    }

    // An explicit target wins; otherwise BooleanUtils.toBoolean parses open_in_new_tab, giving
    // _blank for values such as "true", "yes" or "on" and an empty target for anything else,
    // including the default "false".
    String target = definition.getString(
      "target",
      BooleanUtils.toBoolean(
        definition.getString("open_in_new_tab", "false")
      ) ? "_blank" : ""
    );

    // The link is HTML-escaped, while content is inserted as already-rendered markup; a widget
    // named hero gets id hs-link-hero.
    String html = String.format(
      "<a href=\"%s\" %s id=\"hs-link-%s\" style=\"border-width:0px;border:0px;\">%s</a>",
      StringEscapeUtils.escapeHtml4(link),
      new AttributeBuilder().addAttribute("target", target).build(),
      definition.getName(),
      content
    );

    return html;
  }

  // "link" takes precedence; "url" is the fallback
  private String resolveLink(WidgetDefinition definition) {
    // If neither parameter is set, the empty default is returned.
    return definition.getString("link", definition.getString("url", ""));
  }
}
