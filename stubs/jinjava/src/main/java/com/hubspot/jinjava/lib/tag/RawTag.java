// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;

/** {% raw %}...{% endraw %}: the body is output as written, unparsed. */
public class RawTag implements Tag {
  private static final long serialVersionUID = 1L;

  @Override
  public String getName() {
    return "raw";
  }

  @Override
  public String getEndTagName() {
    return "endraw";
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    return renderNodeRaw(tagNode);
  }

  public String renderNodeRaw(Node node) {
    StringBuilder out = new StringBuilder();
    for (Node child : node.getChildren()) {
      out.append(child.render(null));
    }
    return out.toString();
  }
}
