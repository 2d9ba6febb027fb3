// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** A tag with a body whose end tag never came. */
public class MissingEndTagException extends TemplateSyntaxException {
  private static final long serialVersionUID = 1L;

  private final String endTag;

  public MissingEndTagException(String endTag, String startDefinition, int lineNumber) {
    super(startDefinition, "Missing end tag: " + endTag, lineNumber);
    this.endTag = endTag;
  }

  public String getEndTag() {
    return endTag;
  }

  public String getStartDefinition() {
    return getCode();
  }
}
