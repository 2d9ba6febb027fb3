// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

/** An error while interpreting a template, with the line it happened on (-1 if unknown). */
public class InterpretException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  private final int lineNumber;

  public InterpretException(String message) {
    this(message, null, -1);
  }

  public InterpretException(String message, int lineNumber) {
    this(message, null, lineNumber);
  }

  public InterpretException(String message, Throwable cause) {
    this(message, cause, -1);
  }

  public InterpretException(String message, Throwable cause, int lineNumber) {
    super(message, cause);
    this.lineNumber = lineNumber;
  }

  public int getLineNumber() {
    return lineNumber;
  }
}
