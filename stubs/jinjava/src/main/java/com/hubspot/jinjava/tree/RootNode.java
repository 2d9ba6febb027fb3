// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

/** The top of a parsed template; renders its children in order. */
public class RootNode extends Node {
  private static final long serialVersionUID = 1L;

  RootNode() {
    super(null, 1);
  }

  @Override
  public String getName() {
    return "root";
  }

  @Override
  public String render(JinjavaInterpreter interpreter) {
    StringBuilder out = new StringBuilder();
    for (Node child : getChildren()) {
      out.append(child.render(interpreter));
    }
    return out.toString();
  }
}
