// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;
import com.hubspot.jinjava.util.ObjectTruthValue;

/** {% if expr %}...{% elif expr %}...{% else %}...{% endif %} */
public class IfTag implements Tag {
  private static final long serialVersionUID = 1L;

  @Override
  public String getName() {
    return "if";
  }

  @Override
  public String getEndTagName() {
    return "endif";
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    if (tagNode.getHelpers().isEmpty()) {
      // This stub throws a plain InterpretException here, while Jinjava's IfTag throws a
      // TemplateSyntaxException with this message.
      throw new InterpretException("Tag 'if' expects expression", tagNode.getLineNumber());
    }
    boolean taking = test(tagNode, interpreter);
    boolean done = taking;
    StringBuilder out = new StringBuilder();
    for (Node child : tagNode.getChildren()) {
      if (child instanceof TagNode && (((TagNode) child).getTag() instanceof ElifTag || ((TagNode) child).getTag() instanceof ElseTag)) {
        if (done) {
          taking = false;
        } else {
          taking = ((TagNode) child).getTag() instanceof ElseTag || test((TagNode) child, interpreter);
          done = taking;
        }
        continue;
      }
      if (taking) {
        out.append(child.render(interpreter));
      }
    }
    return out.toString();
  }

  private static boolean test(TagNode node, JinjavaInterpreter interpreter) {
    return ObjectTruthValue.evaluate(interpreter.resolveELExpression(node.getHelpers(), node.getLineNumber()));
  }
}
