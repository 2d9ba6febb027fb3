// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** A syntax error in the template; the code is the source text that could not be read. */
public class TemplateSyntaxException extends InterpretException {
  private static final long serialVersionUID = 1L;

  private final String code;

  public TemplateSyntaxException(String code, String message, int lineNumber) {
    super(message, lineNumber);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
