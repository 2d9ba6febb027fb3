/*
 * Stores the body of a "widget_wrapper" block under a name in the interpreter context instead of
 * emitting it. render2 puts the block's child nodes, unrendered, into a "widgetWrappers" map keyed
 * by the block's name and outputs "".
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;
import com.hubspot.jinjava.util.WhitespaceUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@JinjavaDoc(
    value = "Used to compile an inline widget_wrapper from code",
    snippets = @JinjavaSnippet(
        desc = "compiled to a template and stored in the environment, example would wrap the compiled widget in a <div>",
        code = "{% widget_wrapper 'unique_key' %}\n" +
            "    <div>\n" +
            "        {{ html }}\n" +
            "    </div>\n" +
            "{% end_widget_wrapper %}\n" +
            "\n" +
            "{% some_widget 'other_unique_key' widget_wrapper={type='inline', value='unique_key'} %}"
    )
)
public class WidgetWrapperTag extends WidgetTag {
  private static final long serialVersionUID = -5157113774090972352L;

  @Override
  public String getName() {
    return "widget_wrapper";
  }

  public String getEndTagName() {
    return "end_widget_wrapper";
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    // The helper text is trimmed and then unquoted, so " 'unique_key' " is stored under
    // unique_key.
    registerWrapper(tagNode.getChildren(), tagNode.getHelpers().trim(), interpreter);
    return "";
  }

  private void registerWrapper(
      LinkedList<Node> children,
      String name,
      JinjavaInterpreter interpreter
  ) {
    @SuppressWarnings("unchecked")
    Map<String, List<Node>> widgetWrappers = (Map<String, List<Node>>) interpreter
        .getContext()
        .get("widgetWrappers");

    // The map is created and put in the context on first use; later blocks add to it, and a
    // repeated name replaces the earlier entry.
    if (widgetWrappers == null) {
      widgetWrappers = new HashMap<>();
      interpreter.getContext().put("widgetWrappers", widgetWrappers);
    }

    widgetWrappers.put(WhitespaceUtils.unquote(name), children);
  }
}
