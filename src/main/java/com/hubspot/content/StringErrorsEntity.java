/*
 * Error entity holding a list of string errors. withErrors stores the list as given and returns
 * this for chaining.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.List;

public class StringErrorsEntity extends ErrorEntity {
  private List<String> errors;

  public List<String> getErrors() {
    return errors;
  }

  public ErrorEntity withErrors(List<String> errors) {
    this.errors = errors;
    return this;
  }
}
