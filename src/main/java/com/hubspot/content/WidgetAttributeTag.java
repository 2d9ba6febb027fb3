/*
 * Renders a widget_attribute body and stores the result in the widget attribute map under the
 * tag's name. The body is rendered in a child interpreter whose context is filled by
 * populateContext. The tag's own output is its rendered widget wrapped in a div.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

import java.util.Map;

@JinjavaDoc(
    value = "Defines a rich attribute for a widget. Only valid within a widget_block tag",
    snippets = {
        @JinjavaSnippet(
            code = "{% widget_block rich_text \"my_text_block\" overrideable=True, label=\"Right Column\" %}\n" +
                   "   {% widget_attribute \"html\" %}\n" +
                   "       <h2>Something Powerful</h2>\n" +
                   "       <p>Some paragraph content...</p>\n" +
                   "   {% end_widget_attribute %}\n" +
                   "{% end_widget_block %}"
        )
    }
)
public class WidgetAttributeTag extends BaseEmailTag {
  private static final long serialVersionUID = -1048543894458617976L;

  @Override
  public String getName() {
    return "widget_attribute";
  }

  @Override
  public String getEndTagName() {
    return "end_widget_attribute";
  }

  @Override
  public String render2(final TagNode tagNode, final JinjavaInterpreter interpreter) {
    WidgetDefinition widgetDefinition = new WidgetDefinitionParser(tagNode, tagNode.getHelpers(), interpreter).build();
    WidgetContext widgetContext = new WidgetContext(interpreter.getContext());
    Map<String, Object> widgetAttributes = getWidgetAttributes(interpreter);
    // render the attribute body in a child interpreter
    JinjavaInterpreter newInterpreter = new JinjavaInterpreter(interpreter);
    populateContext(widgetContext, newInterpreter);
    widgetAttributes.put(widgetDefinition.getName(), renderBody(newInterpreter, widgetDefinition, tagNode));
    // The child interpreter's errors are copied back after the body renders, so they are reported
    // on the parent interpreter.
    interpreter.getErrors().addAll(newInterpreter.getErrors());
    return wrap(widgetContext.getContent(), renderWidget(widgetDefinition, widgetContext, interpreter), widgetDefinition, "div", "", "");
  }
}
