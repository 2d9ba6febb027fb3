// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

/** {% else %}: a marker that {% if %} and {% for %} split their bodies on. */
public class ElseTag implements Tag {
  private static final long serialVersionUID = 1L;

  @Override
  public String getName() {
    return "else";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    return "";
  }
}
