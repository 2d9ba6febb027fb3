/*
 * Builds template nodes that wrap a widget's rendered HTML and renders them with that HTML exposed
 * as the "html" context variable. fromMap chooses the source by "type": "raw" parses "value" as
 * template text, "inline" looks up nodes stored under "widgetWrappers" in the context by that
 * value, and "custom" loads and parses the resource it names. Any other type, or no nodes found,
 * yields the shared EMPTY wrapper, which returns HTML unchanged.
 */
package com.hubspot.content;

import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TreeParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class WidgetWrapper {

  private Iterable<Node> children;
  private JinjavaInterpreter interpreter;

  public static WidgetWrapper fromMap(Map<String, Object> map, JinjavaInterpreter i) {
    String type = MapUtils.getString(map, "type", "");
    String value = MapUtils.getString(map, "value", "");

    Iterable<Node> children = null;
    try {
      switch (type) {
        case "raw":
          TreeParser treeParser = new TreeParser(i, value);
          children = treeParser.buildTree().getChildren();
          break;
        case "inline":
          // With no "widgetWrappers" entry an empty map is used, so the lookup yields null and
          // fromMap returns EMPTY.
          Map<String, Iterable<Node>> nodeMap = (Map<String, Iterable<Node>>) i.getContext().get("widgetWrappers", new HashMap<>());
          children = nodeMap.get(value);
          break;
        case "custom":
          children = new TreeParser(i, i.getResource(value)).buildTree().getChildren();
          break;
        default:
          children = null;
      }
    } catch (IOException e) {
      throw new InterpretException("Error parsing widget wrapper", e);
    }

    if (children != null) {
      return new WidgetWrapper(children, i);
    }

    return EMPTY;
  }

  private WidgetWrapper(Iterable<Node> children, JinjavaInterpreter i) {
    this.children = children;
    this.interpreter = i;
  }

  private WidgetWrapper() {
  }

  public String render(String html) {
    Context context = interpreter.getContext();

    StringBuilder result = new StringBuilder();
    // "html" is removed in finally, even when rendering fails; a value it held before the call is
    // not restored.
    context.put("html", html);
    try {
      for (Node child : children) {
        result.append(child.render(interpreter));
      }
    } finally {
      context.remove("html");
    }

    return result.toString();
  }

  /**
   * Built with no nodes or interpreter, so render is overridden and just passes html through.
   */
  static class EmptyWidgetWrapper extends WidgetWrapper {

    private EmptyWidgetWrapper() {
      super();
    }

    @Override
    public String render(String html) {
      return html;
    }

  }

  public static final WidgetWrapper EMPTY = new EmptyWidgetWrapper();


}
