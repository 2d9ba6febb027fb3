/*
 * Implements the flip block tag. It evaluates the tag's expression and splits the children at the
 * first with marker into a first and second block, rendering both. It outputs them in source order
 * when the value is falsy and swapped when it is truthy.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;
import com.hubspot.jinjava.util.ObjectTruthValue;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
    value = "Outputs the first and second block in specified or reverse order depending on the evaluation of the condition",
    snippets = {
        @JinjavaSnippet(
            code = "{% flip val_true %}\n" +
                     "world\n" +
                     "{% with %}\n" +
                     "hello\n" +
                     "{% endflip %}",
            output = "hello\n" +
                     "world"
        ),
        @JinjavaSnippet(
            code = "{% flip val_false %}\n" +
                "world\n" +
                "{% with %}\n" +
                "hello\n" +
                "{% endflip %}",
            output = "world\n" +
                "hello"
        )
    }
)
public class FlipTag extends WidgetTag {

  private static final long serialVersionUID = 2108798901792520234L;

  @Override
  public String getName() {
    return "flip";
  }

  @Override
  public String getEndTagName() {
    return "endflip";
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    // A blank condition is rejected before any child renders; the error text names the if tag.
    if (StringUtils.isBlank(tagNode.getHelpers())) {
      throw new InterpretException("Tag 'if' expects expression", tagNode.getLineNumber());
    }

    boolean value = ObjectTruthValue.evaluate(interpreter.resolveELExpression(tagNode.getHelpers(), tagNode.getLineNumber()));

    // Both loops share this iterator, so the second loop resumes right after the with node, which
    // is consumed and never rendered.
    Iterator<Node> childNodes = tagNode.getChildren().iterator();

    StringBuilder firstBlock = new StringBuilder();
    StringBuilder secondBlock = new StringBuilder();

    while (childNodes.hasNext()) {
      Node node = childNodes.next();

      if (node.getName().equals(WithTag.WITH_TAG_NAME)) {
        break;
      }

      firstBlock.append(node.render(interpreter));
    }

    // Without a with marker the first loop drains the iterator, this loop adds nothing, and the
    // output is the whole body whatever the condition.
    while (childNodes.hasNext()) {
      secondBlock.append(childNodes.next().render(interpreter));
    }

    StringBuilder result = new StringBuilder();

    // Example: children "world", with, "hello" and a true value output "hello" then "world"; a
    // false value keeps "world" then "hello".
    if (!value) {
      result.append(firstBlock).append(secondBlock);
    } else {
      result.append(secondBlock).append(firstBlock);
    }

    return result.toString();
  }

}
