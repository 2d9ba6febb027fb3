/*
 * Renders its body and queues the result as a CSS snippet in the widget context. It then renders
 * the tag as an ordinary widget.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;


@JinjavaDoc("Enqueue an inline stylesheet")
public class RequireCssTag extends WidgetTag {

  @Override
  public String getName() {
    return "require_css";
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    WidgetContext context = new WidgetContext(interpreter.getContext());

    StringBuilder taggedBlock = new StringBuilder();

    for (Node node : tagNode.getChildren()) {
      taggedBlock.append(node.render(interpreter));
    }

    context.getCssAssets().add(new Snippet(taggedBlock.toString()));

    // The body is captured before super.render2. With the inherited renderWidget, the tag's own
    // output is empty, so the CSS reaches the page only through the queued asset.
    return super.render2(tagNode, interpreter);
  }

  @Override
  public String getEndTagName() {
    return "end_require_css";
  }

}
