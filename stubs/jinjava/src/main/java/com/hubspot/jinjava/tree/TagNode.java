// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.tag.Tag;

/** {% name helpers %}, with the body up to the tag's end tag as children. */
public class TagNode extends Node {
  private static final long serialVersionUID = 1L;

  private final Tag tag;
  private final String helpers;

  TagNode(Tag tag, Token master, String helpers) {
    super(master, master.getLineNumber());
    this.tag = tag;
    this.helpers = helpers;
  }

  @Override
  public String getName() {
    return tag.getName();
  }

  public Tag getTag() {
    return tag;
  }

  /** The text after the tag name. */
  public String getHelpers() {
    return helpers;
  }

  @Override
  public String render(JinjavaInterpreter interpreter) {
    interpreter.setLineNumber(getLineNumber());
    try {
      String out = tag.interpret(this, interpreter);
      return out == null ? "" : out;
    } catch (InterpretException e) {
      interpreter.addError(TemplateError.fromSyntaxError(e));
      return "";
    }
  }
}
