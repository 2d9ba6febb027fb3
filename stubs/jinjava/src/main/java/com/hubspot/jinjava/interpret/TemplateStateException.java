// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** The template reached a state it cannot render from, such as a module that includes itself. */
public class TemplateStateException extends InterpretException {
  private static final long serialVersionUID = 1L;

  public TemplateStateException(String message, int lineNumber) {
    super(message, lineNumber);
  }
}
