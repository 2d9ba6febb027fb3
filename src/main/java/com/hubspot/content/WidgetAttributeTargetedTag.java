/*
 * Renders a targeted_widget_attribute body as one smart rule of the enclosing widget. The body
 * renders in a child interpreter. The rule is a map of all the tag's params plus the rendered body
 * under the tag's name, and it is appended to the smart_objects list in the context's
 * widget_attributes map. Child errors are copied to the parent, and the tag returns its rendered
 * widget wrapped in a div.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JinjavaDoc(
    value = "Defines a smart object parameter for a widget. Only valid within a widget_block tag definition.",
    params = {
        @JinjavaParam(
            value = "criterion_id",
            type = "number",
            desc = "The smart rule ID number (set up in Template Builder and clone to file)"
        ),
        @JinjavaParam(
            value = "order",
            desc = "Zero indexed order of smart rules"
        ),
        @JinjavaParam(
            value = "target_type",
            desc = "Type of smart module"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% widget_block raw_html \"widget_block raw_html\" definition_id=2801831944, overrideable=False, smart_type=\"GEO_IP\", label=\"Custom HTML\" %}\n" +
            "{% widget_attribute \"value\" %}\n" +
            "Default smart content value\n" +
            "{% end_widget_attribute %}\n" +
            "{% targeted_widget_attribute \"value\" label=\"Custom HTML\", criterion_id=2801831949, order=0, target_type=\"CUSTOM_HTML_WIDGET\"  %}\n" +
            "Smart content rule 1\n" +
            "{% end_targeted_widget_attribute %}\n" +
            "{% end_widget_block %}"
        )
    }
)
public class WidgetAttributeTargetedTag extends BaseEmailTag {
  private static final long serialVersionUID = 2198695241002597422L;

  @Override
  public String getEndTagName() {
    return "end_targeted_widget_attribute";
  }

  @Override
  public String getName() {
    return "targeted_widget_attribute";
  }

  @Override
  public String render2(final TagNode tagNode, final JinjavaInterpreter interpreter) {
    WidgetDefinition widgetDefinition = new WidgetDefinitionParser(tagNode, tagNode.getHelpers(), interpreter).build();
    WidgetContext widgetContext = new WidgetContext(interpreter.getContext());
    // render the attribute body in a child interpreter
    JinjavaInterpreter newInterpreter = new JinjavaInterpreter(interpreter);
    populateContext(widgetContext, newInterpreter);

    // Params are copied first, so a param sharing the tag's name is replaced by the rendered body.
    Map<String, Object> smartObject = new HashMap<>();
    smartObject.putAll(widgetDefinition.getParams());
    smartObject.put(widgetDefinition.getName(), renderBody(newInterpreter, widgetDefinition, tagNode));
    interpreter.getErrors().addAll(newInterpreter.getErrors());
    addSmartObject(interpreter, smartObject);
    return wrap(widgetContext.getContent(), renderWidget(widgetDefinition, widgetContext, interpreter), widgetDefinition, "div", "", "");
  }

  // This fails fast: when the context has no widget_attributes map, the tag sits outside a widget
  // tag, and an error is thrown at the current line instead of returning null.
  @Override
  public Map<String, Object> getWidgetAttributes(JinjavaInterpreter interpreter) {
    Map<String, Object> attributeMap = (Map<String, Object>) interpreter.getContext().get("widget_attributes");
    if (attributeMap == null) {
      throw new InterpretException("Your template is invalid.  You appear to have included a widget attribute outside of a widget tag.", interpreter.getLineNumber());
    }

    return attributeMap;
  }

  // Rules are appended in render order, so their order in smart_objects follows the template. The
  // list is created for the first rule and put back on every call, which also stores a newly
  // created list.
  private void addSmartObject(JinjavaInterpreter interpreter, Map<String, Object> smartObject) {
    Map<String, Object> widgetAttributes = getWidgetAttributes(interpreter);
    List<Map<String, Object>> smartObjects = (List<Map<String, Object>>) widgetAttributes.get("smart_objects");
    if (smartObjects == null) {
      smartObjects = new ArrayList<>();
    }
    smartObjects.add(smartObject);
    widgetAttributes.put("smart_objects", smartObjects);
  }
}
