// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

/**
 * {{ expression }}: outputs the value; null outputs nothing. A value that holds template syntax is
 * rendered again, as deep as the config's max render depth allows.
 */
public class ExpressionNode extends Node {
  private static final long serialVersionUID = 1L;

  ExpressionNode(Token master) {
    super(master, master.getLineNumber());
  }

  @Override
  public String getName() {
    return "expression";
  }

  @Override
  public String render(JinjavaInterpreter interpreter) {
    Object value = interpreter.resolveELExpression(getMaster().getContent(), getLineNumber());
    if (value == null) {
      return "";
    }
    String output = String.valueOf(value);
    if (output.contains("{{") || output.contains("{%")) {
      return interpreter.render(output);
    }
    return output;
  }
}
