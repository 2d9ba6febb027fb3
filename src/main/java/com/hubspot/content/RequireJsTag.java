/*
 * Renders its body and queues it as an inline script snippet for the page head or footer, chosen
 * by the position parameter. It then renders the tag as an ordinary widget, which with the
 * inherited renderWidget prints nothing.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;


@JinjavaDoc(
    value = "Enqueue an inline script",
    params = {
        @JinjavaParam(value = "position", defaultValue = "footer")
    }
)
public class RequireJsTag extends WidgetTag {
  
  // Serves as the position default and also covers every value other than HEAD.
  public static final String FOOTER = "footer";
  public static final String HEAD = "head";

  @Override
  public String getName() {
    return "require_js";
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    final WidgetContext context = new WidgetContext(interpreter.getContext());

    // Parsed here only to read position; super.render2 parses the helpers again for its own
    // definition.
    WidgetDefinition definition = new WidgetDefinitionParser(tagNode, tagNode.getHelpers(), interpreter).build();

    // get the Snippet data
    StringBuilder taggedBlock = new StringBuilder();

    // iterate through the child nodes
    for (Node node : tagNode.getChildren()) {
      taggedBlock.append(node.render(interpreter));
    }

    // append new Snippet
    String position = definition.getString("position", FOOTER);
    (position.equals(HEAD) ? context.getJsHeadAssets() : context.getJsFooterAssets()).add(new Snippet(taggedBlock.toString()));

    return super.render2(tagNode, interpreter);
  }

  @Override
  public String getEndTagName() {
    return "end_require_js";
  }

}
