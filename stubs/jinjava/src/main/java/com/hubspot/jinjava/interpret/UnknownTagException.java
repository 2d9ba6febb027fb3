// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** A tag name that no registered tag has. */
public class UnknownTagException extends TemplateSyntaxException {
  private static final long serialVersionUID = 1L;

  private final String tag;

  public UnknownTagException(String tag, String definition, int lineNumber) {
    super(definition, "Unknown tag: " + tag, lineNumber);
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  public String getDefintion() {
    return getCode();
  }
}
