// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

import java.util.List;

/** The output of a render, the scope it ran in (with what tags put there), and its errors. */
public class RenderResult {
  private final String output;
  private final Context context;
  private final List<TemplateError> errors;

  public RenderResult(String output, Context context, List<TemplateError> errors) {
    this.output = output;
    this.context = context;
    this.errors = errors;
  }

  public String getOutput() {
    return output;
  }

  public Context getContext() {
    return context;
  }

  public List<TemplateError> getErrors() {
    return errors;
  }
}
