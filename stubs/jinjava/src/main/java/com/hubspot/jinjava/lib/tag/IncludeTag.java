// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.tree.TagNode;

import java.io.IOException;

/** {% include "name" %}: renders the named template, read through the resource locator. */
public class IncludeTag implements Tag {
  private static final long serialVersionUID = 1L;

  @Override
  public String getName() {
    return "include";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    Object name = interpreter.resolveELExpression(tagNode.getHelpers(), tagNode.getLineNumber());
    if (name == null) {
      return "";
    }
    String source;
    try {
      source = interpreter.getResource(String.valueOf(name));
    } catch (IOException e) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.FATAL, TemplateError.ErrorReason.MISSING,
          TemplateError.ErrorItem.TEMPLATE, "Couldn't include '" + name + "': " + e.getMessage(), null,
          tagNode.getLineNumber(), e, null, null));
      return "";
    }
    return interpreter.render(source);
  }
}
