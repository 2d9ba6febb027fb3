/*
 * Reports a 500 status when no default model is available, with an overload that names the model
 * id.
 */
package com.hubspot.content;

public class NoModelFoundException extends HttpStatusException {
  public NoModelFoundException() {
    super(500, String.format("no model found. Are you sure a default model was built?"));
  }

  public NoModelFoundException(int modelId) {
    super(500, String.format("no default model found with modelId=%s", modelId));
  }
}
