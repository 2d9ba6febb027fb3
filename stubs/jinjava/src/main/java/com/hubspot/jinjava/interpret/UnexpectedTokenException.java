// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** A token that is not allowed where it stands, such as an end tag with nothing open. */
public class UnexpectedTokenException extends TemplateSyntaxException {
  private static final long serialVersionUID = 1L;

  public UnexpectedTokenException(String token, int lineNumber) {
    super(token, "Unexpected token: " + token, lineNumber);
  }

  public String getToken() {
    return getCode();
  }
}
