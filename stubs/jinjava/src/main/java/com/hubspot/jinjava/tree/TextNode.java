// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

/** Plain text, output as written. */
public class TextNode extends Node {
  private static final long serialVersionUID = 1L;

  private final String text;

  TextNode(Token master, String text) {
    super(master, master.getLineNumber());
    this.text = text;
  }

  @Override
  public String getName() {
    return "text";
  }

  @Override
  public String render(JinjavaInterpreter interpreter) {
    return text;
  }
}
