// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

import java.util.ArrayList;
import java.util.List;

/** Thrown by a render when the template had fatal errors. */
public class FatalTemplateErrorsException extends InterpretException {
  private static final long serialVersionUID = 1L;

  private final String template;
  private final List<TemplateError> errors;

  public FatalTemplateErrorsException(String template, Iterable<TemplateError> errors) {
    super(firstMessage(errors));
    this.template = template;
    this.errors = new ArrayList<>();
    for (TemplateError error : errors) {
      this.errors.add(error);
    }
  }

  private static String firstMessage(Iterable<TemplateError> errors) {
    for (TemplateError error : errors) {
      return error.getMessage();
    }
    return "Fatal template errors";
  }

  public String getTemplate() {
    return template;
  }

  public Iterable<TemplateError> getErrors() {
    return errors;
  }
}
