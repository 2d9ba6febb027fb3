// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

/** {% set name = expr %}: puts the value into the current scope. */
public class SetTag implements Tag {
  private static final long serialVersionUID = 1L;

  @Override
  public String getName() {
    return "set";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    String helpers = tagNode.getHelpers();
    int eq = helpers.indexOf('=');
    String name = eq < 0 ? "" : helpers.substring(0, eq).trim();
    if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
      throw new InterpretException("Tag 'set' expects 'name = expression': " + helpers, tagNode.getLineNumber());
    }
    interpreter.getContext().put(name, interpreter.resolveELExpression(helpers.substring(eq + 1), tagNode.getLineNumber()));
    return "";
  }
}
